/*
 * Shared constants: the page size sent with paged list requests, a handful of fixed string keys,
 * and one Chinese placeholder text.
 */
package com.ixvizo.merchant.config;

public class Constant {

    public static final int pageSize = 15;

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String REGISTER = "register";
    public static final String PRICESELECT = "priceSelect";
    public static final String RULE = "rule";
    public static final String HANDBOOK = "Handbook";
    public static final String NOTOWN = "暂无选择";

}
