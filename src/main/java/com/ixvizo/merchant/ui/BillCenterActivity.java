/*
 * Shows the merchant's balance, payment total and recharge total. The figures come first from a
 * Balance object passed in the launching Intent, then from a server refresh. createIntent stores
 * the Balance under DATA, and initData reads it back and formats the three amounts with
 * Utils.getDecimal. Clicks go back, open recharge, the rule web page or the payment record. Any
 * return from an activity started for a result calls requestBill, which reloads the figures by the
 * logged-in SU_CODE and writes the new balance to the application object.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.BalanceBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

//账单中心
public class BillCenterActivity extends BaseActivity implements OnBottomDragListener {
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.bill_center_txt_money)
    TextView txtMoney;
    @BindView(R.id.bill_center_txt_zf)
    TextView txtZf;
    @BindView(R.id.bill_center_txt_js)
    TextView txtJs;


    private BalanceBean.Balance balance;
    /**
     * Extra key shared by createIntent and initData; an Intent built without it leaves initData
     * with no Balance.
     */
    public final static String DATA = "balance";
    /**
     * Read once when the activity object is built; requestBill takes SU_CODE from it, so login
     * info must already exist at that point.
     */
    private Login logininfo = AppApplication.getInstance().getLoginInfo();
    /**
     * Reused for every request; requestBill clears it first so keys from an earlier call don't
     * carry over.
     */
    private Map<String, String> params = new HashMap<>();


    public static Intent createIntent(Context context, BalanceBean.Balance balance) {
        return new Intent(context, BillCenterActivity.class).putExtra(DATA, balance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_center, this);
        //注入view和事件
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
        txtTitle.setText("账单中心");
        // getSerializableExtra returns null when the extra is absent, and the next line would then
        // throw, so launch through createIntent.
        balance = (BalanceBean.Balance) getIntent().getSerializableExtra(DATA);
        txtMoney.setText(Utils.getDecimal(balance.balance));
        txtZf.setText(Utils.getDecimal(balance.paymentAmount));
        txtJs.setText(Utils.getDecimal(balance.rechargeAmount));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        txtTitle.setText("账单中心");
    }

    @OnClick({R.id.bill_center_btn_recharge, R.id.bill_center_ly_rule, R.id.bill_center_ly_pay_record, R.id.view_title_btn_breck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            case R.id.bill_center_btn_recharge:
                // Request code 100 is passed, but onActivityResult refreshes for any request code
                // and result code.
                startActivityForResult(new Intent(this,RechargeActivity.class), 100);
                break;
            case R.id.bill_center_ly_rule:
                startActivity(WebviewActivity.createIntent(this, Constant.RULE));
                break;
            case R.id.bill_center_ly_pay_record:
                startActivity(new Intent(this, PayRecordActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whether or not a recharge happened, so the shown amounts follow
        // the server.
        requestBill();
    }

    public void requestBill() {
        showProgressDialog("加载中...");
        // Only su_code is sent; clearing drops anything left in the shared map.
        params.clear();
        params.put("su_code", logininfo.SU_CODE);

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETSYUSERINFOCENTER).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean responBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // "0000" marks success; the body is parsed twice, first into ResponBean for code
                // and msg, then into BalanceBean for the data.
                if ("0000".equals(responBean.code)) {
                    BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
                    balance = mBean.data;
                    // The application-wide balance is updated along with the three text views.
                    AppApplication.getInstance().balance = balance.balance;
                    txtMoney.setText(Utils.getDecimal(balance.balance));
                    txtZf.setText(Utils.getDecimal(balance.paymentAmount));
                    txtJs.setText(Utils.getDecimal(balance.rechargeAmount));
                } else {
                    // On a non-success code, the server's msg is shown and the old figures stay on
                    // screen.
                    Toast.makeText(getActivity(), responBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                // On transport failure, the toast shows the HttpInfo return detail, and the
                // figures are left unchanged.
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
