/*
 * Formats dates with SimpleDateFormat in the China locale, from millis or a Date, and gives
 * today's date.
 */
package com.ixvizo.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public class DateTimeUtil {

    /** 日期格式，与 Common.buildDays 的日期项一致 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String toDateTimeString(long millis, String pattern) {
        return toDateTimeString(new Date(millis), pattern);
    }

    public static String toDateTimeString(Date date, String pattern) {
        // A new formatter is built on each call, so concurrent callers share no formatter; it uses
        // the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 今天的日期，如 2024-05-01 */
    public static String getDateString() {
        return toDateTimeString(new Date(), DATE_PATTERN);
    }
}
