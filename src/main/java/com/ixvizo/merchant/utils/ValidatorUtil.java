/*
 * Checks that a string is a mainland mobile number.
 */
package com.ixvizo.merchant.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class ValidatorUtil {

    /** 手机号：11 位，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        // matches() requires the whole string to fit, so surrounding spaces or a country prefix
        // fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
