/*
 * Blank checks that treat whitespace as empty, and file-name extraction from a URL.
 */
package com.ixvizo.merchant.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /** null、"" 或只有空白时为 true */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 下载地址的最后一段路径作文件名，如 http://host/a/app.apk?x=1 -> app.apk */
    public static String getAppName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // With no slash, lastIndexOf gives -1 and the whole remaining string is returned; an empty
        // URL gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
