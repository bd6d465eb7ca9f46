/*
 * Reads and writes string values in one private SharedPreferences file that every caller shares.
 */
package com.ixvizo.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（账号、密码）
 */
public class Sphelper {

    private static final String NAME = "merchant";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 未保存时为 "" */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        // apply() writes to disk in the background; getString sees the new value at once.
        sp(context).edit().putString(key, value).apply();
    }
}
