/*
 * Converts dp values to pixels for the current screen density.
 */
package com.ixvizo.merchant.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 1.3 dp at density 1.5 is 1.95, which gives
        // 2 instead of 1.
        return (int) (dp * density + 0.5f);
    }
}
