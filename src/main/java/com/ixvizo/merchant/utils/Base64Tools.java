/*
 * Base64-encodes a string whose characters each stand for one byte.
 */
package com.ixvizo.merchant.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码。配合 BitmaUtils.bitmapToString：其结果按 ISO-8859-1 一字节一字符，所以这里取回原字节后只编码一层。
 */
public class Base64Tools {

    public static String encode(String data) {
        // Characters above U+00FF cannot be mapped to ISO-8859-1, and getBytes replaces them with
        // the charset's replacement byte before encoding.
        return Base64.encodeToString(data.getBytes(Charset.forName("ISO-8859-1")), Base64.NO_WRAP);
    }
}
