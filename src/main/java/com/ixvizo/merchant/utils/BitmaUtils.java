/*
 * Gives an image file's bytes as a byte-preserving string for Base64Tools, and decodes a
 * downscaled thumbnail with a two-pass BitmapFactory read.
 */
package com.ixvizo.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 图片工具
 */
public class BitmaUtils {

    private static final int THUMBNAIL_SIZE = 200;

    /**
     * 图片文件的原始字节，按 ISO-8859-1 转成字符串（一字节一字符），供 Base64Tools.encode 编码；读不到时为 ""。
     */
    public static String bitmapToString(String path) {
        byte[] bytes = Utils.File2Bytes(new File(path));
        return bytes == null ? "" : new String(bytes, Charset.forName("ISO-8859-1"));
    }

    /**
     * 缩略图：按采样率解码，最长边约 200 像素；解码失败时为 null。
     */
    public static Bitmap getImageThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample grows by powers of two while one more halving still leaves at least 200 px: a
        // 1000 px side gives 2 (500), then 4 (250), and stops before 8 (125). When the bounds
        // cannot be read, the loop does not run.
        while (longest / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
