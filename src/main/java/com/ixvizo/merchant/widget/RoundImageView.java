/*
 * Shows its image clipped to the circle inscribed in the view, and decodes file URIs itself.
 */
package com.ixvizo.merchant.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：绘制时裁成内切圆。
 */
public class RoundImageView extends ImageView {

    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A local file (the cropped avatar) is decoded here directly; other URIs go to ImageView. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            // The file is decoded at full size on the calling thread; if decoding fails,
            // setImageBitmap(null) clears the image.
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else {
            super.setImageURI(uri);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Rebuilt on each draw because the view size can change between frames.
        clip.reset();
        // The radius is half the shorter side, so a 120×80 view shows a circle of radius 40
        // centred at (60, 40).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restoreToCount keep the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
