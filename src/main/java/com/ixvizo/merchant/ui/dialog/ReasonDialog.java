/*
 * Shows a single wheel at the bottom of the screen holding three fixed order-cancellation reasons,
 * and reports the one chosen on OK through OnSelectDateClick. init sizes the window, fills
 * stringList, inflates the layout and binds the wheel to that list with the first reason selected.
 */
package com.ixvizo.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.widget.wheelview.TimeRange;
import com.ixvizo.merchant.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 退单原因Dialog
 */
public class ReasonDialog extends Dialog {

    private Context context;
    private OnSelectDateClick onSelectDateClick;
    private WheelView wv1;
    /**
     * Public and filled by init, so it holds the three reasons once a constructor has run; each
     * constructor calls init once.
     */
    public List<String> stringList = new ArrayList<String>();

    public ReasonDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ReasonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public void setOnSelectDateClick(OnSelectDateClick onSelectDateClick) {
        this.onSelectDateClick = onSelectDateClick;
    }

    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // The list must be filled before setItems below, which preselects index 0, the first
        // reason.
        stringList.add("信息填写错误，重新下单");
        stringList.add("消费者退单");
        stringList.add("其它原因");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reason, null);
        this.setContentView(view);
        wv1 = (WheelView) view.findViewById(R.id.dialog_reason_wv);
        wv1.setItems(stringList, 0);
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_reason_tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_reason_tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OK closes the dialog first and then passes the wheel's selected string; with no listener
        // set, it only closes.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSelectDateClick != null) {
                    onSelectDateClick.onSelectDateClick(wv1.getSelectedItem());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Builds a range from the current moment to 60 days later; Calendar.add on DAY_OF_YEAR carries
     * over into later months and years.
     */
    private TimeRange getTimeRange() {
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DAY_OF_YEAR, 60);
        TimeRange timeRange = new TimeRange();
        timeRange.setStart_time(calendarStart.getTime());
        timeRange.setEnd_time(calendarEnd.getTime());
        return timeRange;
    }

    public interface OnSelectDateClick {
        /**
         * Receives the reason text exactly as shown on the wheel.
         */
        void onSelectDateClick(String reason);
    }

}
