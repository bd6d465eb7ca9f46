/*
 * Builds its three cells in code at construction and keeps the count in amount. Only clicks on the
 * two side cells change the count, and each change redraws the middle cell and reports to the
 * listener. setText sets the count without a callback.
 */
package com.ixvizo.merchant.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：“-” 数量 “+”，数量不小于 0，每次改变回调 OnAmountChangeListener。
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    /**
     * The count itself; txtAmount only mirrors it.
     */
    private int amount = 0;
    private OnAmountChangeListener onAmountChangeListener;
    private TextView btnDecrease;
    private TextView txtAmount;
    private TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = addCell("-");
        txtAmount = addCell("0");
        btnIncrease = addCell("+");
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
    }

    private TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        // Each cell is a fixed 28 dp square, so the control is 84 dp wide.
        addView(cell, new LayoutParams(size, size));
        return cell;
    }

    /** 设置显示的数量（不回调） */
    public void setText(String text) {
        // Non-numeric text throws NumberFormatException. A negative value is accepted, and the
        // minus button then refuses to lower it further.
        amount = Integer.parseInt(text);
        txtAmount.setText(text);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnDecrease) {
            // At zero or below, the click returns before the text or the listener is touched, so a
            // refused decrease sends no callback.
            if (amount <= 0) {
                return;
            }
            amount--;
        } else if (v == btnIncrease) {
            // Increments have no upper limit.
            amount++;
        }
        txtAmount.setText(String.valueOf(amount));
        // The listener gets the new count, e.g. 2 and then a "-" click gives 1.
        if (onAmountChangeListener != null) {
            onAmountChangeListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
