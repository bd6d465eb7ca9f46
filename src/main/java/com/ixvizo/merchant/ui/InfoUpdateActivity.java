/*
 * Lets a merchant view and edit a shop profile (shop name, contact person, phone, region, street
 * address and service categories) and post it to the server. onCreate binds the views, then
 * initData starts loading the region list in the background and, when a Userinfo extra is present,
 * fills the form from it; without one it starts from an empty Userinfo and hides the back button.
 * The region dialog writes province, city, county and town into the shared userinfo through
 * onSelectItemClick. saveData validates the text fields, copies them into userinfo, encodes the
 * ticked categories as JSON and passes them to requestSave. On a success code, requestSave copies
 * the saved values into the application's login record and closes the screen.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.InfoUpdateBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.ProvinceBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.bean.UserInfoBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.ui.dialog.CityDialog;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.utils.ValidatorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

/**
 * 商户信息维护
 */

public class InfoUpdateActivity extends BaseActivity implements CityDialog.SelectItemClick{
    /**
     * Key under which createIntent stores the Userinfo that initData reads back; whether it is
     * present decides between edit mode and first-time entry.
     */
    public static final String DATA = "InfoDATA";

    /**
     * Opens the screen in edit mode: initData finds this extra, fills the form from it and leaves
     * the title back button visible.
     */
    public static Intent createIntent(Context context, UserInfoBean.Userinfo info) {
        return new Intent(context, InfoUpdateActivity.class)
                .putExtra(DATA,info);
    }
    /**
     * Opens the screen without the extra, so initData starts from an empty Userinfo, hides the
     * back button, and onBackPressed ignores the back key.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, InfoUpdateActivity.class);
    }
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.view_title_btn_breck)
    ImageView imageViewBreck;
    @BindView(R.id.activity_info_update_edt_company)
    EditText edtCompany;
    @BindView(R.id.activity_info_update_edt_name)
    EditText edtName;
    @BindView(R.id.activity_info_update_edt_phone)
    EditText edtPhone;
    @BindView(R.id.activity_info_update_txt_area)
    TextView txtArea;
    @BindView(R.id.activity_info_update_edt_address)
    EditText edtAddress;
    @BindView(R.id.activity_info_update_checkBox01)
    CheckBox checkBox01;
    @BindView(R.id.activity_info_update_checkBox02)
    CheckBox checkBox02;
    @BindView(R.id.activity_info_update_checkBox03)
    CheckBox checkBox03;
    @BindView(R.id.activity_info_update_checkBox04)
    CheckBox checkBox04;
    @BindView(R.id.activity_info_update_checkBox05)
    CheckBox checkBox05;
    @BindView(R.id.activity_info_update_checkBox06)
    CheckBox checkBox06;

    /**
     * The profile being edited; it comes from the extra or starts empty, is updated by
     * onSelectItemClick and saveData, and is read by requestSave.
     */
    public UserInfoBean.Userinfo userinfo;
    /**
     * Read once when the activity is constructed; requestSave sends its SU_CODE and writes the
     * saved values back into this same object.
     */
    public Login loginInfo = AppApplication.getInstance().getLoginInfo();
    /**
     * Stays null until the background load in getCity finishes; onViewClicked checks it so that
     * the region dialog is not shown before bottomDialog exists.
     */
    public List<ProvinceBean> provinceList;
    public CityDialog bottomDialog;
    /**
     * Reused for every save; requestSave clears it first so that no values from an earlier attempt
     * are sent.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * True in edit mode, false when opened without the extra; onBackPressed finishes only when it
     * is true.
     */
    private boolean isf = true;//判断是否首次进入
    /**
     * Created during construction on the main thread, so runnables posted to it from getCity's
     * worker thread run on the main thread.
     */
    Handler myHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_update);
        // Views must be bound before initData writes into them, or the bound fields would still be
        // null.
        ButterKnife.bind(this);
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
    }

    @Override
    public void initData() {
        txtTitle.setText("信息维护");
        getCity();
        // Edit mode: the form is filled from the passed profile, and isf keeps the back key
        // working.
        if (getIntent().getSerializableExtra(DATA) != null) {
            userinfo = (UserInfoBean.Userinfo) getIntent().getSerializableExtra(DATA);
            isf = true;
            edtCompany.setText(userinfo.MR_NAME);
            edtName.setText(userinfo.MR_PIC);
            edtPhone.setText(userinfo.SU_PHONE);
            // Only the town is replaced by an empty string when null; the other three parts are
            // appended as they are.
            String town = null;
            if (userinfo.MR_TOWN!=null) {
                town = userinfo.MR_TOWN;
            } else {
                town = "";
            }
            String area = userinfo.MR_PROVICE + userinfo.MR_CITY +userinfo.MR_COUNTY + town;
            txtArea.setText(area);
            // A region text longer than 18 characters is aligned left, otherwise right; a
            // 20-character text gets LEFT and a 12-character one RIGHT.
            if (txtArea.getText().length() > 18) {
                txtArea.setGravity(Gravity.LEFT);
            } else {
                txtArea.setGravity(Gravity.RIGHT);
            }
            edtAddress.setText(userinfo.MR_STREET);

            // Each known category code ticks its matching box, and any other code is skipped;
            // boxes are only ever ticked here, never cleared.
            List<UserInfoBean.Classifys> list = userinfo.SER_CATE_LIST;
            for (UserInfoBean.Classifys info : list) {
                if (info.MSC_FSC_CODE.equals("C00001")) {
                    checkBox01.setChecked(true);
                }
                if (info.MSC_FSC_CODE.equals("C00002")) {
                    checkBox02.setChecked(true);
                }
                if (info.MSC_FSC_CODE.equals("C00003")) {
                    checkBox03.setChecked(true);
                }
                if (info.MSC_FSC_CODE.equals("C00004")) {
                    checkBox04.setChecked(true);
                }
                if (info.MSC_FSC_CODE.equals("C00005")) {
                    checkBox05.setChecked(true);
                }
                if (info.MSC_FSC_CODE.equals("C00006")) {
                    checkBox06.setChecked(true);
                }
            }
        } else {
            // First-time entry: the region fields of the new Userinfo stay null until a region is
            // picked in the dialog.
            imageViewBreck.setVisibility(View.GONE);
            userinfo = new UserInfoBean.Userinfo();
            isf = false;
        }
    }

    @Override
    public void initEvent() {

    }


    @OnClick({R.id.view_title_btn_breck, R.id.activity_info_update_btn_save, R.id.activity_info_update_ly_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            case R.id.activity_info_update_ly_area:
                // A tap before the region list has loaded does nothing; otherwise the dialog is
                // first preset with the region currently held in userinfo.
                if (provinceList != null) {
                    bottomDialog.setValue(userinfo.MR_PROVICE,userinfo.MR_CITY,userinfo.MR_COUNTY,userinfo.MR_TOWN);
                    bottomDialog.show();
                }
                break;
            case R.id.activity_info_update_btn_save:
                saveData();
                break;
        }
    }

    public void saveData() {
        String company = edtCompany.getText().toString();
        String name = edtName.getText().toString();
        String phone = edtPhone.getText().toString();
        String area = txtArea.getText().toString();
        String address = edtAddress.getText().toString();
        // Checks run in order and stop at the first failure with one toast. For example, company
        // "AB" passes the empty check but fails the three-character minimum, so the name and phone
        // are not checked at all.
        if (StringUtils.isEmpty(company)) {
            showShortToast("商户名称不能为空");
            return;
        } else if (company.length() < 3) {
            showShortToast("商户名称最短三位");
            return;
        } else if (StringUtils.isEmpty(name)) {
            showShortToast("负责人姓名不能为空");
            return;
        } else if (name.length() < 2) {
            showShortToast("负责人姓名最短两位");
            return;
        } else if (StringUtils.isEmpty(phone)) {//不能为空
            showShortToast("电话不能为空");
            return;
        } else if (!ValidatorUtil.isMobile(phone)) {//手机电话验证
            showShortToast("电话号码不正确");
            return;
        } else if (area.equals("请选择")) {
            showShortToast("请选择所在区域");
            return;
        } else if (StringUtils.isEmpty(address)) {
            showShortToast("详细地址不能为空");
            return;
        } else if (address.length() < 3) {
            showShortToast("详细地址最短三位");
            return;
        }

        // Region fields are not copied here, because onSelectItemClick or the extra already put
        // them into userinfo.
        userinfo.MR_NAME = company;
        userinfo.MR_PIC = name;
        userinfo.SU_PHONE = phone;
        userinfo.MR_STREET = address;
        Map<String, String> map = getCategoryLabels();
        // One entry per ticked box, in box order. Codes C00001 to C00006 belong to checkBox01 to
        // checkBox06, and the labels come from getCategoryLabels. Ticking boxes 01 and 04 gives two
        // entries: C00001 with "灯具安装" and C00004 with "智能家居".
        List<Map<String, String>> typeList = new ArrayList<>();
        if (checkBox01.isChecked()) {
            Map<String,String> mapItem = new HashMap<>();
            mapItem.put("code", "C00001");
            mapItem.put("msg", map.get("C00001")) ;
            typeList.add(mapItem);
        }
        if (checkBox02.isChecked()) {
            Map<String,String>  mapItem = new HashMap<>();
            mapItem.put("code", "C00002");
            mapItem.put("msg", map.get("C00002")) ;
            typeList.add(mapItem);
        }
        if (checkBox03.isChecked()) {
            Map<String,String>  mapItem = new HashMap<>();
            mapItem.put("code", "C00003");
            mapItem.put("msg", map.get("C00003")) ;
            typeList.add(mapItem);
        }
        if (checkBox04.isChecked()) {
            Map<String,String>  mapItem = new HashMap<>();
            mapItem.put("code", "C00004");
            mapItem.put("msg", map.get("C00004")) ;
            typeList.add(mapItem);
        }
        if (checkBox05.isChecked()) {
            Map<String,String>  mapItem = new HashMap<>();
            mapItem.put("code", "C00005");
            mapItem.put("msg", map.get("C00005")) ;
            typeList.add(mapItem);
        }
        if (checkBox06.isChecked()) {
            Map<String,String>  mapItem = new HashMap<>();
            mapItem.put("code", "C00006");
            mapItem.put("msg", map.get("C00006"));
            typeList.add(mapItem);
        }

        // typeList is never null at this point; the size check blocks a save when no box is
        // ticked.
        if (typeList == null || typeList.size() < 1) {
            showShortToast("请选择经营品类");
            return;
        }
        // fastjson turns the list into a JSON array of objects, each holding the code and msg
        // keys.
        String typeStr = JSON.toJSONString(typeList);
        requestSave(typeStr);
    }

    /**
     * Builds a new code-to-label map on each call; saveData uses it to fill the msg of each ticked
     * box.
     */
    public Map<String, String> getCategoryLabels() {
        Map<String, String> map = new HashMap<>();
        map.put("C00001", "灯具安装");
        map.put("C00002", "浴霸安装");
        map.put("C00003", "吊顶安装");
        map.put("C00004", "智能家居");
        map.put("C00005", "卫浴安装");
        map.put("C00006", "晾衣架");
        return map;
    }

    /**
     * codeArray is the JSON category list built by saveData; every other value sent is read from
     * userinfo and loginInfo, and mr_type is always "F".
     */
    public void requestSave(String codeArray) {
        showProgressDialog("加载中...");
        params.clear();
        params.put("mr_su_code", loginInfo.SU_CODE);
        params.put("su_phone", userinfo.SU_PHONE);
        params.put("mr_pic",userinfo.MR_PIC);//名字
        params.put("mr_name",userinfo.MR_NAME);//公司名字
        params.put("mr_type","F");
        params.put("mr_provice",userinfo.MR_PROVICE);//省
        params.put("mr_city",userinfo.MR_CITY);//市
        params.put("mr_county",userinfo.MR_COUNTY);//区
        params.put("mr_town",userinfo.MR_TOWN);//镇
        params.put("mr_street",userinfo.MR_STREET);//具体位置
        params.put("fsc_code_array",codeArray);//经营品类

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEMRUSERINFOBYSUCODE).addParams(params).build();
        // Both callbacks dismiss the progress dialog shown above before showing any message.
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean mBean =gson.fromJson(info.getRetDetail(), ResponBean.class);
                // The body is parsed twice: first as ResponBean to read code and msg, then, only
                // on "0000", as InfoUpdateBean, whose data map supplies FSA_LVL.
                if ("0000".equals(mBean.code)) {
                    InfoUpdateBean infoUpdateBean = gson.fromJson(info.getRetDetail(), InfoUpdateBean.class);
                    loginInfo.MR_PROVICE = userinfo.MR_PROVICE;//省
                    loginInfo.MR_CITY = userinfo.MR_CITY;//市
                    loginInfo.MR_COUNTY = userinfo.MR_COUNTY;//区
                    loginInfo.MR_TOWN = userinfo.MR_TOWN;//镇
                    loginInfo.MR_STREET = userinfo.MR_STREET;//具体位置
                    loginInfo.MR_NAME = userinfo.MR_NAME;//公司
                    loginInfo.IS_UPDATE_INFO = true;//判断是否第一次进行
                    loginInfo.FSA_LVL = infoUpdateBean.data.get("FSA_LVL");//商户级别
                    // The updated login record is handed back to the application before the screen
                    // closes.
                    AppApplication.getInstance().setLoginInfo(loginInfo);//保存登录信息
                    Toast.makeText(InfoUpdateActivity.this.getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(InfoUpdateActivity.this.getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(InfoUpdateActivity.this.getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelectItemClick(String provice, String city, String county, String town) {
        userinfo.MR_PROVICE = provice;
        userinfo.MR_CITY = city;
        userinfo.MR_COUNTY = county;
        if (town.equals(Constant.NOTOWN)) {
            town = "";
            userinfo.MR_TOWN = "";
        } else {
            userinfo.MR_TOWN = town;
        }
        txtArea.setText(provice + city + county + town);

        if (txtArea.getText().length() > 18) {
            txtArea.setGravity(Gravity.LEFT);
        } else {
            txtArea.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 加载本地数据
     */
    public void getCity() {
        // The file read runs on a worker thread; parsing and dialog creation are posted back
        // through myHandler to the main thread, and the progress dialog covers the wait.
        showProgressDialog("加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String jsonString = Utils.getJson("area.json", getActivity());
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        provinceList = JSON.parseObject(jsonString, new TypeReference<List<ProvinceBean>>() {
                        });
                        // The only place where bottomDialog is created, so it stays null until
                        // this runnable has run.
                        bottomDialog = new CityDialog(context, R.style.ActionSheetDialogStyle, provinceList);
                        bottomDialog.setSelectItemClick(InfoUpdateActivity.this);
                    }
                });
            }
        }).start();
    }


    @Override
    public void onBackPressed() {
        if (isf) {
            finish();
        }
    }
}
