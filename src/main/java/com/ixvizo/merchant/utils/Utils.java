/*
 * Static helpers for money formatting, date trimming, click throttling, installed-app and network
 * checks, and whole-stream reads of assets and files. The two reads share readAll and close, and
 * they return "" or null instead of throwing. The only state is the static time of the last
 * accepted click, which isFastClick guards with the class lock.
 */
package com.ixvizo.merchant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具
 */
public class Utils {

    /** 两次有效点击的最小间隔（毫秒） */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * -1 means no click accepted yet, so the first call always passes. elapsedRealtime never goes
     * backwards, so changing the wall clock cannot block clicks.
     */
    private static long lastClickTime = -1;

    /** 保留两位小数，如 12.5 -> "12.50" */
    public static String getDecimal(float value) {
        // Float.toString keeps the decimal the float prints as, so 2.345f becomes 2.345 and
        // HALF_UP makes it "2.35".
        return toBigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额，去掉多余的 0，如 50.0 -> "50"，12.50 -> "12.5" */
    public static String moneyStr(float value) {
        // toPlainString avoids exponent form after stripping: 100 strips to 1E+2 but prints "100".
        BigDecimal money = toBigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Zero returns "0" directly rather than depending on how stripTrailingZeros scales zero.
        return money.signum() == 0 ? "0" : money.toPlainString();
    }

    private static BigDecimal toBigDecimal(float value) {
        // NaN or infinity prints as a word that BigDecimal rejects with NumberFormatException.
        return new BigDecimal(Float.toString(value));
    }

    /** 安装日期只取日期部分 yyyy-MM-dd（服务端可能带时间） */
    public static String getDay(String date) {
        if (date == null) {
            return "";
        }
        // trim runs first, so a leading space never counts as the date/time separator.
        String day = date.trim();
        int space = day.indexOf(' ');
        if (space > 0) {
            day = day.substring(0, space);
        }
        // A value with no space but longer than 10 chars, such as a date joined to a time by 'T',
        // is cut to its first 10 chars.
        return day.length() > 10 ? day.substring(0, 10) : day;
    }

    /** 防重复点击：距上次有效点击超过 1 秒才返回 true（可以继续） */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The window is measured from the last accepted click, not the last attempt, so repeated
        // taps inside it do not extend the block.
        if (lastClickTime < 0 || now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean checkWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed or
            // not visible, and that case becomes false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 读取 assets 下的文本文件（UTF-8）；失败时为 "" */
    public static String getJson(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // UnsupportedEncodingException is an IOException, so a decoding failure also yields
            // "".
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // This runs after the return value is built; a close failure is swallowed and cannot
            // replace the result.
            close(in);
        }
    }

    public static boolean isNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return info != null && info.isConnected();
    }

    /** 读取整个文件；不存在或读不了时为 null */
    public static byte[] File2Bytes(File file) {
        // Directories and missing or unreadable paths are rejected before FileInputStream can
        // throw.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KB chunks until -1, so the length need not be known beforehand; the whole
        // content ends up in memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
