/*
 * Lets the user pick a service day, hour and minute on three wheels at the bottom of the screen,
 * with the choices built by Common from a range running from now to 60 days ahead. The hour wheel
 * depends on the day. When the selected day label equals DateTimeUtil.getDateString(), it lists
 * hours from the range start; otherwise it shows the full hour list. The minute wheel is set once
 * and never rebuilt. OK reports the day label and an hour:minute string through SelectDateClick.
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
import com.ixvizo.merchant.utils.DateTimeUtil;
import com.ixvizo.merchant.widget.wheelview.Common;
import com.ixvizo.merchant.widget.wheelview.TimeRange;
import com.ixvizo.merchant.widget.wheelview.WheelView;

import java.util.Calendar;

/**
 * 选择服务时间
 */
public class SelectDateDialog extends Dialog {

    private Context context;

    private WheelView wv1, wv2, wv3, wv4;

    private SelectDateClick selectDateClick;

    private int index1 = 0, index2 = 0, index3 = 0, index4 = 0;


    public SelectDateDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected SelectDateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public void setSelectItemClick(SelectDateClick selectDateClick) {
        this.selectDateClick = selectDateClick;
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_date_time, null);
        this.setContentView(view);
        wv1 = (WheelView) view.findViewById(R.id.dialog_select_date_time_wv1);
        wv2 = (WheelView) view.findViewById(R.id.dialog_select_date_time_wv2);
        wv3 = (WheelView) view.findViewById(R.id.dialog_select_date_time_wv3);
        // One range, taken at construction, serves both the initial lists and the day listener.
        // The hour wheel is therefore judged against the time the dialog was built, not the time a
        // day is picked.
        final TimeRange timeRange = getTimeRange();
        wv1.setItems(Common.buildDays(timeRange), 0);
        // The day wheel starts at index 0, so the hour wheel starts with the list built from the
        // range start.
        wv2.setItems(Common.buildHourListStart(timeRange), 0);
        wv3.setItems(Common.buildNomalMinuteList(), 0);
        wv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                index1 = selectedIndex;
                // The day label must match the format DateTimeUtil.getDateString() returns, and
                // any mismatch falls through to the full hour list. Either way, the hour wheel
                // goes back to its first entry.
                if (wv1.getSelectedItem().equals(DateTimeUtil.getDateString())) {
                    wv2.setItems(Common.buildHourListStart(timeRange), 0);
                } else {
                    wv2.setItems(Common.buildNomalHourList(), 0);
                }
            }
        });

        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_select_date_time_tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_select_date_time_tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no listener set, OK only closes the dialog.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String day = wv1.getSelectedItem();
                String hour = wv2.getSelectedItem();
                String minute = wv3.getSelectedItem();
                if (selectDateClick != null) {
                    // Strips the 点 and 分 characters from the labels, so labels such as 9点 and 30分
                    // give 9:30; labels without them pass through unchanged.
                    String time = (hour + ":" + minute).replace("点", "").replace("分", "");
                    selectDateClick.onSelectDateClick(day, time);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Calendar.add on DAY_OF_YEAR rolls over month and year ends, so the range spans 60 days from
     * now.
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

    public interface SelectDateClick {
        /**
         * d is the day label as shown on the wheel; t is the hour:minute string with the 点 and 分
         * characters removed.
         */
        void onSelectDateClick(String d, String t);
    }

}
