/*
 * Reserves a gap after every item but the adapter's last and paints a light grey bar into each gap
 * between visible children, for vertical or horizontal lists. getItemOffsets and onDraw share
 * size, so the drawn bar fills the space that was reserved.
 */
package com.ixvizo.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 列表分割线：行与行之间一条细灰线。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public RecyclerViewDivider(Context context, int orientation) {
        this(context, orientation, 0.5f);
    }

    /** @param heightDp 线宽（dp），至少 1 像素 */
    public RecyclerViewDivider(Context context, int orientation, float heightDp) {
        this.orientation = orientation;
        // 0.5 dp at density 2 is exactly 1 px, but at density 1 it truncates to 0, so Math.max
        // keeps at least 1 px.
        this.size = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                heightDp, context.getResources().getDisplayMetrics()));
        paint.setColor(0xFFE5E5E5);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isVertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item gets no gap, so the list ends without a trailing line; a view with
        // NO_POSITION, such as one being removed, gets none either.
        boolean last = position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
        // Vertical lists reserve size px below each item, horizontal lists reserve it to the
        // right.
        outRect.set(0, 0, !isVertical() && !last ? size : 0, isVertical() && !last ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Bars are drawn after each attached child except the last one on screen.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            if (isVertical()) {
                // The child's bottom edge is where the reserved gap begins, so the bar lies
                // exactly in it.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
