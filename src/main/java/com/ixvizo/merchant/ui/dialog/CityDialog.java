/*
 * Lets the user pick a four-level place (province, city, county, street) from a tree of
 * ProvinceBean nodes on four wheels at the bottom of the screen. Each node holds a name and a
 * childs list. index1 to index4 hold the chosen position on each level. A change on one wheel
 * rebuilds every wheel below it through getList2, using the path of indices chosen so far. The
 * fourth wheel always gets Constant.NOTOWN appended as its last entry. setValue preselects a place
 * by name, and OK passes the four selected labels to SelectItemClick.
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
import com.ixvizo.merchant.bean.ProvinceBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.widget.wheelview.TimeRange;
import com.ixvizo.merchant.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName: CityDialog
 * @Description: 选择城市Dialog
 */
public class CityDialog extends Dialog {

    private Context context;
    private SelectItemClick selectItemClick;
    private WheelView wv1, wv2, wv3, wv4;
    private List<ProvinceBean> provinceList;
    /**
     * Selected position on each level; the wheel listeners and setValue write these, and they are
     * read to build the lists of the levels below.
     */
    private int index1 = 0, index2 = 0, index3 = 0, index4 = 0;

    public CityDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets provinceList before init, so only it fills the wheels at once.
     * With the other two the wheels stay empty until setProvinceList and then setValue are called.
     */
    public CityDialog(Context context, int themeResId, List<ProvinceBean> provinceList) {
        super(context, themeResId);
        this.context = context;
        this.provinceList = provinceList;
        init();
    }

    protected CityDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public void setSelectItemClick(SelectItemClick selectItemClick) {
        this.selectItemClick = selectItemClick;
    }

    /**
     * Only stores the list; the wheels are not rebuilt until setValue runs.
     */
    public void setProvinceList(List<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

    /**
     * Names are matched level by level. A match on level i records its position in the matching
     * index field and makes its childs the list searched for the next name. A name that is empty
     * or not found leaves that level's index as it was, and the next name is searched in the same
     * list. provinceList must be set, and city must hold at least four entries, since city[3] is
     * read.
     */
    public void setValue(String... city) {
        List<String> list = new ArrayList<String>();
        List<ProvinceBean> listPro = provinceList;
        for (int i = 0; i < city.length; i++) {
            String value = city[i];
            for (int j = 0; j < listPro.size(); j++) {
                ProvinceBean bean = listPro.get(j);
                if (StringUtils.isNotEmpty(value) && value.equals(bean.name)) {
                    if (i == 0) {
                        index1 = j;
                    } else if (i == 1) {
                        index2 = j;
                    } else if (i == 2) {
                        index3 = j;
                    } else {
                        index4 = j;
                    }
                    listPro = bean.childs;
                    break;
                }

            }
        }
        wv1.setItems(getList(), index1);
        wv2.setItems(getList2(index1), index2);
        wv3.setItems(getList2(index1, index2), index3);
        List<String> list4 = getList2(index1, index2, index3);
        list4.add(Constant.NOTOWN);
        // With no street name given, the fourth wheel preselects the appended Constant.NOTOWN
        // entry; e.g. three streets give list4 of size 4 and index4 = 3.
        if (StringUtils.isEmpty(city[3])) {
            index4 = list4.size() - 1;
        }
        wv4.setItems(list4, index4);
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city, null);
        this.setContentView(view);
        wv1 = (WheelView) view.findViewById(R.id.dialog_city_wv1);
        wv2 = (WheelView) view.findViewById(R.id.dialog_city_wv2);
        wv3 = (WheelView) view.findViewById(R.id.dialog_city_wv3);
        wv4 = (WheelView) view.findViewById(R.id.dialog_city_wv4);
        final TimeRange timeRange = getTimeRange();
        // Without a list (set later through setProvinceList) setValue fills the wheels.
        if (provinceList != null) {
            wv1.setItems(getList(), 0);
            wv2.setItems(getList2(0), 0);
            wv3.setItems(getList2(0, 0), 0);
            // index1 to index3 are still 0 here, so this is the street list under the first entry
            // of each upper level.
            List<String> jd = getList2(index1, index2, index3);
            jd.add(Constant.NOTOWN);
            wv4.setItems(jd, 0);
        }
        wv1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // A new province sends the lower wheels back to their first entry, rebuilding them
                // from the path (index1, 0, 0).
                index1 = selectedIndex;
                index2 = 0;
                List<String> list2 = getList2(index1);
                wv2.setItems(list2, 0);
                List<String> list3 = getList2(index1, 0);
                wv3.setItems(list3, 0);
                List<String> list4 = getList2(index1, 0, 0);
                list4.add(Constant.NOTOWN);
                wv4.setItems(list4, 0);
            }
        });
        wv2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // A new city keeps the province and rebuilds the county and street wheels from the
                // first county.
                index2 = selectedIndex;
                List<String> list = getList2(index1, index2);
                wv3.setItems(list, 0);

                List<String> list4 = getList2(index1, index2, 0);
                list4.add(Constant.NOTOWN);
                wv4.setItems(list4, 0);
            }
        });
        wv3.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                index3 = selectedIndex;
                List<String> list = getList2(index1, index2, index3);
                list.add(Constant.NOTOWN);
                wv4.setItems(list, 0);
            }
        });
        wv4.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                index4 = selectedIndex;
            }
        });
        TextView tv_ok = (TextView) view.findViewById(R.id.dialog_city_tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_city_tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected labels go to the listener in wheel order, with any hyphen removed
                // from the street label; with no listener set, OK only closes the dialog.
                dismiss();
                String province = wv1.getSelectedItem();
                String city = wv2.getSelectedItem();
                String county = wv3.getSelectedItem();
                String street = wv4.getSelectedItem().replace("-", "");
                if (selectItemClick != null) {
                    selectItemClick.onSelectItemClick(province, city, county, street);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Builds a range from the current moment to 30 days later.
     */
    private TimeRange getTimeRange() {
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.DAY_OF_YEAR, 30);
        TimeRange timeRange = new TimeRange();
        timeRange.setStart_time(calendarStart.getTime());
        timeRange.setEnd_time(calendarEnd.getTime());
        return timeRange;
    }

    public List<String> getList() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < provinceList.size(); i++) {
            ProvinceBean bean = provinceList.get(i);
            list.add(bean.name);
        }
        return list;
    }

    /**
     * Follows the given indices down from provinceList and returns a fresh list of the names one
     * level below the last index, so callers can append to it without touching the tree. An index
     * past the end of its level falls back to entry 0; e.g. getList2(2, 5), where province 2 has
     * three cities, takes city 0 and returns its counties. With no index it returns the province
     * names. Each level on the path must be non-empty, since the fallback reads entry 0.
     */
    public synchronized List<String> getList2(int... i) {
        List<String> list = new ArrayList<String>();
        List<ProvinceBean> listPro = provinceList;
        for (int j : i) {
            if (listPro.size() > j) {
                listPro = listPro.get(j).childs;
            } else {
                listPro = listPro.get(0).childs;
            }
        }
        for (int z = 0; z < listPro.size(); z++) {
            ProvinceBean bean = listPro.get(z);
            list.add(bean.name);
        }
        return list;
    }

    public interface SelectItemClick {
        /**
         * Receives the selected province, city, county and street labels, in that order.
         */
        void onSelectItemClick(String p, String c, String a, String s);
    }

}
