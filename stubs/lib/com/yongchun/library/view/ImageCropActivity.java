// Stand-in for the yongchun image selector's ImageCropActivity (library not served): only the members this app calls.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at the given path to its centred square at once (at most 800 px a side),
 * writes it as a JPEG into the cache directory and returns its path as "outputPath" with
 * RESULT_OK; an unreadable picture returns RESULT_CANCELED.
 */
public class ImageCropActivity extends Activity {
    private static final int REQUEST_CROP = 69;
    private static final String EXTRA_PATH = "path";
    private static final String OUTPUT_PATH = "outputPath";
    private static final int MAX_SIDE = 800;

    public static void startCrop(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String out = crop(getIntent().getStringExtra(EXTRA_PATH));
        if (out != null) {
            setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, out));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String crop(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        while (shortSide / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        Matrix m = new Matrix();
        float scale = side > MAX_SIDE ? (float) MAX_SIDE / side : 1f;
        m.postScale(scale, scale);
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2,
                side, side, m, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
