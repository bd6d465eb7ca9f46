/*
 * Encrypts a string with AES in ECB mode and PKCS5 padding under a key derived from the given
 * string, and returns the ciphertext as one Base64 line; any failure is rethrown unchecked.
 */
package com.ixvizo.merchant.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节补零或截断到 16 字节，结果 Base64（NO_WRAP）。
 */
public class AESTools {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encryptData(String key, String plain) {
        try {
            // A null key or plain text throws NullPointerException inside the try, so the caller
            // sees it as IllegalStateException.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
