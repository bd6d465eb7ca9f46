/*
 * Draws a list of strings as a vertical wheel, with the row nearest the midline in black. Touch
 * input changes scrollPos, a pixel offset from row 0, which is clamped to the list. On finger up,
 * a tap, drag or fling becomes a target offset rounded to a row, and settle updates selectedIndex
 * and calls the listener before animating scrollPos there. setItems or a new touch stops a running
 * animation, so only one drives scrollPos at a time. selectedIndex can lead scrollPos while an
 * animation runs.
 */
package com.ixvizo.merchant.widget.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 5 项，选中项在中间。上下拖动或快速滑动后停在某一项并回调；点击上下的项也会选中它。
 */
public class WheelView extends View {

    /**
     * Sets the measured height (5 rows) and the number of rows drawn around the centre.
     */
    private static final int VISIBLE = 5;

    private final List<String> items = new ArrayList<String>();
    /**
     * Changes at settle, before the scroll animation ends.
     */
    private int selectedIndex;
    private float scrollPos;            // 中线对应的位置（像素，第 0 项为 0）
    /**
     * Row height, 40 dp in pixels.
     */
    private final float itemHeight;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int touchSlop;
    /**
     * downY anchors the slop test at the finger-down point; lastY gives the delta of each move.
     */
    private float lastY, downY;
    private long lastTime;
    private float velocity;             // 像素/毫秒，向下为正
    /**
     * On finger up, this decides between a fling and a tap.
     */
    private boolean dragging;
    /**
     * Kept so that setItems or the next ACTION_DOWN can stop it.
     */
    private ValueAnimator animator;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        items.addAll(list);
        // With an empty list, min gives -1 and max lifts it to 0; getSelectedItem guards that
        // case.
        this.selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        if (animator != null) {
            animator.cancel();
            animator = null;  // a later touch must not end() it back to the old position
        }
        // Jumps straight to the row, with no animation and no callback.
        scrollPos = this.selectedIndex * itemHeight;
        invalidate();
    }

    /** 当前选中项；没有数据时为 "" */
    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 2 × 5 rows, 80 × 200 dp, unless the measure spec says otherwise.
        int width = resolveSize((int) (itemHeight * 2), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (itemHeight * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int center = Math.round(scrollPos / itemHeight);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One extra row is drawn beyond each edge so that rows sliding in appear; centre 0 draws
        // rows 0 to 3.
        for (int i = Math.max(0, center - VISIBLE / 2 - 1); i <= Math.min(items.size() - 1, center + VISIBLE / 2 + 1); i++) {
            // Row i is on the midline when scrollPos equals i × itemHeight.
            float y = centerY + i * itemHeight - scrollPos;
            paint.setColor(i == center ? Color.BLACK : Color.GRAY);
            // Leaves an 8 px margin before ellipsizing.
            CharSequence text = TextUtils.ellipsize(items.get(i), paint, getWidth() - 8, TextUtils.TruncateAt.END);
            // Shifting the baseline by -(ascent+descent)/2 centres the glyphs on y.
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // Returning false lets the touch pass to the parent when there is nothing to scroll.
            return false;
        }
        float maxPos = (items.size() - 1) * itemHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.end();  // 上一次的回弹直接到位
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = downY = event.getY();
                lastTime = event.getEventTime();
                velocity = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                // A finger moving down gives a positive delta and lowers scrollPos, bringing
                // earlier rows to the centre.
                scrollPos = Math.max(0, Math.min(maxPos, scrollPos - (event.getY() - lastY)));
                long dt = event.getEventTime() - lastTime;
                // Velocity comes from the last move only; a zero time step gives 0.
                velocity = dt > 0 ? (event.getY() - lastY) / dt : 0;
                lastY = event.getY();
                lastTime = event.getEventTime();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // On cancel, the wheel settles on the row nearest its current position.
                    target = scrollPos;
                } else if (dragging) {
                    // 快速滑动（抬手前 100 毫秒内仍在移动）：按速度多滚约 0.3 秒的距离
                    float v = event.getEventTime() - lastTime < 100 ? velocity : 0;
                    // At itemHeight 80 px, a downward speed of 2 px/ms moves the target back 600
                    // px, 7.5 rows before rounding.
                    target = scrollPos - v * 300;
                } else {
                    // A tap 80 px below the middle, with 80 px rows, moves the target one row
                    // down.
                    target = scrollPos + event.getY() - getHeight() / 2f;  // 点击某一项
                }
                // Rounds to the nearest row, then clamps to the list.
                settle(Math.max(0, Math.min(items.size() - 1, Math.round(target / itemHeight))));
                break;
            default:
                break;
        }
        return true;
    }

    /** 停到 index 项：立即更新选中项并回调，再把画面滚过去 */
    private void settle(int index) {
        // Compared before the assignment, so the callback fires only for a real change.
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        // Replaces the reference to any finished animation and runs 200 ms from the current
        // offset.
        animator = ValueAnimator.ofFloat(scrollPos, index * itemHeight).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPos = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // The listener runs at once, before the scroll animation finishes, and getSelectedItem
        // already returns the new item.
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index, items.get(index));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }
}
