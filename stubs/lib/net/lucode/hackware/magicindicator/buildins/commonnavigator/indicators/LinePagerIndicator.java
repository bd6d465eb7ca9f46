// Stand-in for MagicIndicator's LinePagerIndicator (library not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line along the bottom edge of the view, in the first of the given colours. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), paint);
    }
}
