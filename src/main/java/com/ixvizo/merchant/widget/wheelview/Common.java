/*
 * Builds the string lists for the date, hour and minute wheels. Days run from a TimeRange's start
 * to its end, counted per calendar day in the default time zone. Hours run from the range's start
 * hour or from 0 to 23, and minutes go in 10-minute steps.
 */
package com.ixvizo.merchant.widget.wheelview;

import com.ixvizo.merchant.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮的日期、小时、分钟数据
 */
public class Common {

    /** 分钟间隔 */
    private static final int MINUTE_STEP = 10;

    /** 从开始日期到结束日期（含）每天一项，格式同 DateTimeUtil.getDateString()，如 2024-05-01 */
    public static List<String> buildDays(TimeRange range) {
        List<String> list = new ArrayList<String>();
        // Both ends are cut to midnight, so 18:00 on one day to 09:00 two days later still lists
        // three days.
        Calendar day = startOfDay(range.getStart_time().getTime());
        long end = startOfDay(range.getEnd_time().getTime()).getTimeInMillis();
        // If the end is before the start, the list is empty.
        while (day.getTimeInMillis() <= end) {
            list.add(DateTimeUtil.toDateTimeString(day.getTime(), DateTimeUtil.DATE_PATTERN));
            // Calendar.add moves across month and year ends.
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    /** 从开始时间的小时到 23 点，如 "08点" */
    public static List<String> buildHourListStart(TimeRange range) {
        Calendar start = Calendar.getInstance();
        start.setTime(range.getStart_time());
        // A start at 08:xx gives 16 items from 08点 to 23点; a start at 23:xx still gives one item.
        // The start's minutes are ignored.
        return hours(start.get(Calendar.HOUR_OF_DAY));
    }

    /** "00点" 到 "23点" */
    public static List<String> buildNomalHourList() {
        return hours(0);
    }

    /** "00分" 到 "50分"，每 10 分钟一项 */
    public static List<String> buildNomalMinuteList() {
        List<String> list = new ArrayList<String>();
        // Steps 0, 10, …, 50 make six items.
        for (int m = 0; m < 60; m += MINUTE_STEP) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            list.add(String.format(Locale.US, "%02d分", m));
        }
        return list;
    }

    private static List<String> hours(int from) {
        List<String> list = new ArrayList<String>();
        for (int h = from; h < 24; h++) {
            list.add(String.format(Locale.US, "%02d点", h));
        }
        return list;
    }

    /**
     * Uses the default time zone, so a day's start depends on the device setting.
     */
    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
