/*
 * Second step of an order flow: it reads the shared OrderInfo and Login from AppApplication, shows
 * the cart totals and the merchant's default region and street, and collects customer name, phone,
 * install address, install time, one of three checkbox options and an optional pickup area.
 * onCreate runs initView before initData because initData uses the orderInfo that initView
 * fetches. Region picking goes through a CityDialog that getCity builds from area.json on a
 * background thread, and each choice comes back through onSelectItemClick, with isfCuster deciding
 * which field it fills. submit checks the inputs, writes them and the merchant's login fields into
 * orderInfo, stores it back in AppApplication and moves on to OrderStep3Activity.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.ProvinceBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.entity.OrderInfo;
import com.ixvizo.merchant.ui.dialog.CityDialog;
import com.ixvizo.merchant.ui.dialog.SelectDateDialog;
import com.ixvizo.merchant.utils.DateTimeUtil;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.utils.ValidatorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.StringUtil;

/**
 * Implements CityDialog.SelectItemClick so the region dialog created in getCity can report each
 * selection back to onSelectItemClick.
 */
public class OrderStep2Activity extends BaseActivity implements OnBottomDragListener, CityDialog.SelectItemClick {

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.view_order_states_btn_type2)
    Button viewOrderStatesBtnType2;
    @BindView(R.id.activity_order_step2_edt_name)
    EditText edtName;
    @BindView(R.id.activity_order_step2_edt_phone)
    EditText edtPhone;
    @BindView(R.id.activity_order_step2_txt_area)
    TextView txtArea;
    @BindView(R.id.activity_order_step2_edt_address)
    EditText edtAddress;
    @BindView(R.id.activity_order_step2_txt_installdate)
    TextView txtInstalldate;
    @BindView(R.id.activity_order_step2_ly_installdate)
    LinearLayout lyInstalldate;
    @BindView(R.id.activity_order_step2_ly_check)
    LinearLayout lyCheck;
    @BindView(R.id.activity_order_step2_ly_receiver)
    LinearLayout lyReceiver;
    @BindView(R.id.activity_order_step2_check_ysm)
    CheckBox checkYsm;
    @BindView(R.id.activity_order_step2_check_mddh)
    CheckBox checkMddh;
    @BindView(R.id.activity_order_step2_check_ckth)
    CheckBox checkCkth;
    @BindView(R.id.activity_order_step2_txt_receiverarea)
    TextView txtReceiverarea;
    @BindView(R.id.activity_order_step2_txt_receiveraddress)
    EditText edtReceiveraddress;
    @BindView(R.id.view_order_cat_btn_car)
    Button btnCar;
    @BindView(R.id.view_order_cat_btn_num)
    TextView txtNum;
    @BindView(R.id.view_order_cat_txt_discount_price)
    TextView txtDiscountPrice;
    @BindView(R.id.view_order_cat_txt_original_price)
    TextView txtOriginalPrice;
    @BindView(R.id.view_order_cat_btn_order)
    Button btnOrder;
    @BindView(R.id.view_order_cat_txt_startprice)
    TextView txtStartPrice;

    /**
     * Stays null until the runnable that getCity posts has parsed area.json; both region click
     * cases test it to choose between opening bottomDialog and starting another load.
     */
    public List<ProvinceBean> provinceList;
    /**
     * Assigned in the same posted runnable as provinceList, so it is non-null whenever
     * provinceList is.
     */
    public CityDialog bottomDialog;

    public OrderInfo orderInfo;
    public Login loginInfo;
    /**
     * Chooses what onSelectItemClick updates: true writes the install region into orderInfo and
     * txtArea, false changes only txtReceiverarea. Each region click case sets it just before the
     * dialog opens.
     */
    public boolean isfCuster = true;
    /**
     * The month is zero-based, and onActivityResult adds 1 when it formats the text; only that
     * handler reads or writes this array.
     */
    private int[] selectedDate = new int[]{1971, 0, 1};
    /**
     * Province, city, county and town from the login joined without separators, computed once in
     * initData and shown as both the install area and the default pickup area.
     */
    private String area;
    /**
     * Merchant street from the login; reused as the pickup address whenever the second checkbox
     * gets checked.
     */
    private String address;
    /**
     * Request codes that onActivityResult matches to tell a place result from a date result.
     */
    private static final int REQUEST_TO_PLACE_PICKER = 32;
    private static final int REQUEST_TO_DATE_PICKER = 33;
    public SelectDateDialog selectDateDialog;
    /**
     * Created with the activity on the UI thread, so runnables that getCity's worker thread posts
     * here run on the UI thread.
     */
    Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_step2, this);
        ButterKnife.bind(this);
        // initView must come first: it loads orderInfo, which initData reads on its first lines.
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        viewOrderStatesBtnType2.setBackgroundResource(R.drawable.bg_circular_sel);
        // The order object is shared with the application object, so values set on this screen and
        // in submit are what later steps read.
        orderInfo = AppApplication.getInstance().getOrderInfo();
    }

    @Override
    public void initData() {
        txtTitle.setText("订单信息");
        loginInfo = AppApplication.getInstance().getLoginInfo();
        float minMoney = AppApplication.getInstance().getMinMoney();
        //启步价
        txtStartPrice.setText("起步价：¥" + Utils.moneyStr(minMoney));
        txtNum.setText(String.valueOf(orderInfo.pCount));
        txtDiscountPrice.setText(Utils.getDecimal(orderInfo.si_cost));
        // The original price is struck out and shown only when the discounted cost is lower, e.g.
        // cost 80 against 100 shows both; otherwise the view keeps the visibility the layout gives
        // it.
        if (orderInfo.si_cost < orderInfo.originalPrice) {
            txtOriginalPrice.setVisibility(View.VISIBLE);
            txtOriginalPrice.setText("¥" + Utils.getDecimal(orderInfo.originalPrice));
            txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The default uses "date time" with one space, so submit's split on the space yields the
        // date in part 0 and the time in part 1.
        txtInstalldate.setText(DateTimeUtil
                .toDateTimeString(new Date(), "yyyy-MM-dd HH:mm"));
        // The install region starts as the merchant's own region from the login.
        orderInfo.si_ins_provice = loginInfo.MR_PROVICE;
        orderInfo.si_ins_city = loginInfo.MR_CITY;
        orderInfo.si_ins_county = loginInfo.MR_COUNTY;
        // Town falls back to an empty string when StringUtils.isNotEmpty rejects it, so the joined
        // area gets nothing added for it.
        orderInfo.si_ins_town = StringUtils.isNotEmpty(loginInfo.MR_TOWN) ? loginInfo.MR_TOWN : "";
        String town = orderInfo.si_ins_town != null ? orderInfo.si_ins_town : "";
        area = orderInfo.si_ins_provice + orderInfo.si_ins_city + orderInfo.si_ins_county + town;
        address = loginInfo.MR_STREET;
        txtArea.setText(area);
        // Texts longer than 18 characters are left-aligned; shorter ones keep the layout's
        // gravity.
        if (txtArea.getText().length() > 18) {
            txtArea.setGravity(Gravity.LEFT);
        }
        edtReceiveraddress.setText(address);
        txtReceiverarea.setText(area);
        if (txtReceiverarea.getText().length() > 18) {
            txtReceiverarea.setGravity(Gravity.LEFT);
        }
        // Starts loading region data now so the dialog can be ready before the first region tap.
        getCity();
        selectDateDialog = new SelectDateDialog(getActivity(), R.style.ActionSheetDialogStyle);
        // A pick overwrites orderInfo's date and range at once and rebuilds the text as date,
        // space, time, so the split in submit gets back the same two parts.
        selectDateDialog.setSelectItemClick(new SelectDateDialog.SelectDateClick() {
            @Override
            public void onSelectDateClick(String date, String time) {
                orderInfo.si_ins_rdate = date;
                orderInfo.si_ins_rrng = time;
                txtInstalldate.setText(date + " " + time);
            }
        });

    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    @OnClick({R.id.view_order_cat_btn_order, R.id.view_title_btn_breck, R.id.activity_order_step2_ly_area,
            R.id.activity_order_step2_txt_installdate, R.id.activity_order_step2_check_ysm,
            R.id.activity_order_step2_check_mddh, R.id.activity_order_step2_check_ckth, R.id.activity_order_step2_ly_receiverarea})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_order_cat_btn_order:
                submit();
                break;
            case R.id.activity_order_step2_ly_area:
                isfCuster = true;
                // While provinceList is still null, a tap only starts another load and the dialog
                // stays closed; the user has to tap again after it finishes. setValue preselects
                // the current install region.
                if (provinceList != null) {
                    bottomDialog.setValue(orderInfo.si_ins_provice, orderInfo.si_ins_city, orderInfo.si_ins_county, orderInfo.si_ins_town);
                    bottomDialog.show();
                } else {
                    getCity();
                }
                break;
            case R.id.activity_order_step2_txt_installdate:
                selectDateDialog.show();
                break;
            // The three checkboxes behave like a radio group: checking one clears the other two.
            // Unchecking the current one leaves none checked, which submit treats as "2".
            case R.id.activity_order_step2_check_ysm:
                if (checkYsm.isChecked()) {
                    checkMddh.setChecked(false);
                    checkCkth.setChecked(false);
                    lyReceiver.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_order_step2_check_mddh:
                if (checkMddh.isChecked()) {
                    checkYsm.setChecked(false);
                    checkCkth.setChecked(false);
                    lyReceiver.setVisibility(View.VISIBLE);
                    edtReceiveraddress.setText(address);
                }
                break;
            case R.id.activity_order_step2_check_ckth:
                if (checkCkth.isChecked()) {
                    checkYsm.setChecked(false);
                    checkMddh.setChecked(false);
                    lyReceiver.setVisibility(View.VISIBLE);
                    edtReceiveraddress.setText("");
                }
                break;
            case R.id.activity_order_step2_ly_receiverarea:
                isfCuster = false;
                if (provinceList != null) {
                    // The pickup dialog is also preselected with the install region, because the
                    // pickup area is kept only as text and not in orderInfo.
                    bottomDialog.setValue(orderInfo.si_ins_provice, orderInfo.si_ins_city, orderInfo.si_ins_county, orderInfo.si_ins_town);
                    bottomDialog.show();
                } else {
                    getCity();
                }
                break;
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }

    /**
     * Checks stop at the first failure and show a toast. Name, phone and street are written to
     * orderInfo once their checks pass, so a later failure, such as a missing pickup address,
     * leaves those three fields already updated.
     */
    private void submit() {
        String cName = edtName.getText().toString().trim();
        String cPhone = edtPhone.getText().toString().trim();
        String cArea = txtArea.getText().toString().trim();
        String cAddress = edtAddress.getText().toString().trim();
        if (StringUtil.isEmpty(cName)) {
            showShortToast("请输入客户姓名");
            return;
        }
        // Length counts chars, so a 2-character name passes and a 1-character name is rejected.
        if (cName.length() < 2) {
            showShortToast("客户姓名不能少于2个字");
            return;
        }
        if (StringUtil.isEmpty(cPhone)) {
            showShortToast("请输入客户电话");
            return;
        }
        if (!ValidatorUtil.isMobile(cPhone)) {
            showShortToast("客户手机号码错误");
            return;
        }
        if (StringUtil.isEmpty(cAddress)) {
            showShortToast("请输入详细地址");
            return;
        }
        if (cAddress.length() < 3) {
            showShortToast("详细地址不能少于三个字");
            return;
        }
        orderInfo.si_ins_street = cAddress;
        orderInfo.si_ins_name = cName;
        orderInfo.si_ins_phone = cPhone;

        String cInstalldate = txtInstalldate.getText().toString().trim();
        // Only this exact placeholder text counts as no time chosen; any other text goes on to the
        // split.
        if (cInstalldate.equals("请选择")) {
            showShortToast("请选择安装时间");
            return;
        }
        // The text is split on single spaces; part 0 is stored as the date and part 1 as the time
        // range.
        String date[] = cInstalldate.split(" ");
        orderInfo.si_ins_rdate = date[0];
        orderInfo.si_ins_rrng = date[1];
        // Encodes the checkbox choice: first box gives "0", second "1", third or none gives "2".
        orderInfo.si_ins_istdog = checkYsm.isChecked() ? "0" : checkMddh.isChecked() ? "1" : "2";
        // Every case except the first checkbox needs a pickup area and an address of at least 3
        // characters, stored joined with no separator, e.g. area "AB" and address "CDE" give
        // "ABCDE"; the first checkbox clears the address.
        if (!checkYsm.isChecked()) {
            String rec_area = txtReceiverarea.getText().toString().trim();
            String rec_address = edtReceiveraddress.getText().toString().trim();
            if (StringUtil.isEmpty(rec_area)) {
                showShortToast("请选择提货区域");
                return;
            }
            if (StringUtil.isEmpty(rec_address)) {
                showShortToast("请输入提货详细地址");
                return;
            }
            if (rec_address.length() < 3) {
                showShortToast("提货详细地址不能少于三个字");
                return;
            }
            orderInfo.si_ins_address = rec_area + rec_address;
        } else {
            orderInfo.si_ins_address = "";
        }
        // Every submitted order gets these fixed type and source codes plus the merchant's name,
        // phone and code from the login.
        orderInfo.si_type = "0";
        orderInfo.si_src = "A0";
        orderInfo.si_po_name = loginInfo.MR_NAME;
        orderInfo.si_po_phone = loginInfo.SU_PHONE;
        orderInfo.si_po_code = loginInfo.SU_CODE;
        orderInfo.uptuser = loginInfo.SU_CODE;
        Intent intent = new Intent(getActivity(), OrderStep3Activity.class);
        // The filled order is stored before step 3 starts, and finish() removes this screen from
        // the back stack.
        AppApplication.getInstance().setOrderInfo(orderInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Reads area.json on a new thread, then posts parsing and dialog creation to myHandler so
     * provinceList and bottomDialog are set on the UI thread. The progress dialog covers the load
     * and closes in the posted runnable. Each call starts a new thread and replaces any earlier
     * dialog.
     */
    public void getCity() {
        showProgressDialog("加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String jsonString = Utils.getJson("area.json", getActivity());
                myHandler.post(new Runnable() {
                    public void run() {
                        dismissProgressDialog();
                        // fastjson needs the anonymous TypeReference subclass to keep ProvinceBean
                        // as the element type of the list.
                        provinceList = JSON.parseObject(jsonString, new TypeReference<List<ProvinceBean>>() {
                        });
                        bottomDialog = new CityDialog(context, R.style.ActionSheetDialogStyle, provinceList);
                        bottomDialog.setSelectItemClick(OrderStep2Activity.this);
                    }
                });
            }
        }).start();
    }

    /**
     * A place result only shows the picked names joined in a toast. A date result with at least
     * three integers replaces selectedDate and rewrites the install time text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 选择并确定了地区或日期时
            switch (requestCode) {
                case REQUEST_TO_PLACE_PICKER:
                    if (data != null) {
                        ArrayList<String> placeList = data.getStringArrayListExtra(
                                "RESULT_PLACE_LIST");
                        if (placeList != null) {
                            String place = "";
                            for (String p : placeList) {
                                place += StringUtil.getTrimedString(p);
                            }
                            showShortToast("选择的地区为: " + place);
                        }
                    }
                    break;
                case REQUEST_TO_DATE_PICKER:
                    if (data != null) {
                        ArrayList<Integer> dateList = data.getIntegerArrayListExtra(
                                "RESULT_DATE_DETAIL_LIST");
                        if (dateList != null && dateList.size() >= 3) {
                            selectedDate = new int[dateList.size()];
                            for (int i = 0; i < dateList.size(); i++) {
                                selectedDate[i] = dateList.get(i);
                            }
                            // The month index gets 1 added, and nothing is zero-padded, e.g.
                            // values 1971, 0, 1 show as 1971-1-1.
                            txtInstalldate.setText(selectedDate[0] + "-" + (selectedDate[1] + 1) + "-" + selectedDate[2]);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectItemClick(String provice, String city, String county, String town) {
        if (town.equals(Constant.NOTOWN)) {
            town = "";
        }
        if (isfCuster) {
            orderInfo.si_ins_provice = provice;
            orderInfo.si_ins_city = city;
            orderInfo.si_ins_county = county;
            orderInfo.si_ins_town = town;
            txtArea.setText(provice + city + county + town);
            if (txtArea.getText().length() > 18) {
                txtArea.setGravity(Gravity.LEFT);
            } else {
                txtArea.setGravity(Gravity.RIGHT);
            }
        } else {
            // The pickup area only updates the text. orderInfo gets it through si_ins_address in
            // submit.
            txtReceiverarea.setText(provice + city + county + town);
            if (txtReceiverarea.getText().length() > 18) {
                txtReceiverarea.setGravity(Gravity.LEFT);
            } else {
                txtReceiverarea.setGravity(Gravity.RIGHT);
            }
        }
    }
}
