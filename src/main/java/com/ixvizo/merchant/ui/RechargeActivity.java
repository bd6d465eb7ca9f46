/*
 * Lets a logged-in merchant enter a whole-number amount, pick WeChat or Alipay in a PayDialog, and
 * pay it through the UMF payment plugin, then polls the server until the order is confirmed.
 * onViewClicked checks the amount into moneyStr and opens the dialog. The dialog callbacks set
 * channel and payType and call request. request asks the server to create the order, stores the
 * returned order_id in tiId and calls UmfPayment.pay. When a result arrives with request code
 * 6568, runnable calls requestData on a timer, and a confirmed order opens RechargeSuccessActivity
 * with moneyStr and payType.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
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
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.RequestPayBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.ui.dialog.PayDialog;
import com.ixvizo.merchant.utils.DialogUtils;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.umf.pay.plugin.UmfPayment;
import com.umf.pay.sdk.UmfRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

public class RechargeActivity extends BaseActivity implements PayDialog.OnSelectPayClick {
    @Override
    public Activity getActivity() {
        return this;
    }

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.recharge_txt_money)
    EditText edtMoney;
    @BindView(R.id.recharge_txt_paytype)
    TextView txtPayType;
    /**
     * Read once, when the activity object is created. request uses its SU_CODE, SU_PHONE and
     * MR_NAME.
     */
    public Login loginInfo = AppApplication.getInstance().getLoginInfo();
    private static final int REQUEST_TO_EDIT_TEXT_INFO = 23;
    /**
     * Set by onSelectWechat or onSelectAlipay before request copies it into the UmfRequest.
     */
    public String channel = "";
    /**
     * Filled in initData. onSelectAlipay checks isfAlipay and shows a toast instead of paying when
     * Alipay is not installed.
     */
    private boolean isfAlipay = false;
    private boolean isfWechat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        txtTitle.setText("充值");
        isfAlipay = Utils.checkAliPayInstalled(this);
        isfWechat = Utils.checkWechatInstalled(this);
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.view_title_btn_breck, R.id.recharge_btn_recharge, R.id.recharge_txt_paytype})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;

            // The pay-type selector checks the amount like the button: a channel picked starts the recharge.
            case R.id.recharge_txt_paytype:
            case R.id.recharge_btn_recharge:
                // Stored in a field because the dialog callbacks and the success screen read it
                // later.
                moneyStr = edtMoney.getText().toString().trim();
                if (StringUtils.isEmpty(moneyStr)) {
                    showShortToast("充值金额不能为空");
                } else {
                    // "0" or a negative amount such as "-5" is rejected with a toast, and no
                    // dialog opens.
                    if (Integer.parseInt(moneyStr) <= 0) {
                        showShortToast("充值金额不得小于0");
                        return;
                    }
                    // This activity receives the dialog's selection callbacks through
                    // setSelectItemClick.
                    PayDialog payDialog = new PayDialog(getActivity(), R.style.ActionSheetDialogStyle, false);
                    payDialog.setSelectItemClick(this);
                    payDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts the status poll: shows the progress dialog and runs the first requestData after
        // time ms, which is 2000 on the first entry.
        if (requestCode == 6568) {
            showProgressDialog("加载中...");
            handler.postDelayed(runnable, time);
        }

    }

    public void request(String money) {
        // Multiplies the entered whole-unit amount by 100, so "12" is sent as "1200".
        int amount = Integer.parseInt(money) * 100;
        Map<String, String> params = new HashMap<>();
        showProgressDialog("加载中...");
        // order_id goes out empty; the order id comes back in the reply's data.order_id.
        params.put("order_id", "");
        params.put("goods_inf", "充值");
        params.put("amount", String.valueOf(amount));
        params.put("mer_cust_id", loginInfo.SU_CODE);
        params.put("expand", "");
        params.put("mer_priv", "充值");
        params.put("ti_su_phon", loginInfo.SU_PHONE);
        params.put("ti_su_name", loginInfo.MR_NAME);
        params.put("ti_pcate", "Z0");
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.APPLY).
                addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                // The body is parsed first as ResponBean to check the code. Only on "0000" is the
                // same body parsed again as RequestPayBean to read data.
                ResponBean bean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(bean.code)) {
                    RequestPayBean mBean = gson.fromJson(info.getRetDetail(), RequestPayBean.class);
                    UmfRequest request = new UmfRequest();
                    request.merId = mBean.data.mer_id;//合作商户号
                    request.merCustId = loginInfo.SU_CODE;//用户商户号
                    request.tradeNo = mBean.data.trade_no;
                    // The merchant id, trade number, amount and sign come from the server reply,
                    // while merCustId comes from the login info.
                    request.amount = String.valueOf(mBean.data.amount);
                    request.sign = mBean.data.sign;
                    request.channel = channel;
                    // requestData sends this value as ti_id, so it must be set before the poll
                    // starts.
                    tiId = mBean.data.order_id;
                    UmfPayment.pay(RechargeActivity.this, request);
                } else {
                    showShortToast(bean.msg);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RechargeActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("ti_id", tiId);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETTXINFOTIUCODEBYID).
                addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // On "0000" the poll stops, the progress dialog closes, the success screen opens
                // with the saved amount and pay type, and this activity finishes.
                if ("0000".equals(mBean.code)) {
                    dismissProgressDialog();
                    handler.removeCallbacks(runnable);
                    toActivity(RechargeSuccessActivity.createIntent(getActivity(), moneyStr, payType));
                    finish();
                } else {
                    // Other codes are ignored until count reaches 8, which is set when the last
                    // poll is scheduled. Then a dialog asks the user to check later, and its
                    // button closes the activity.
                    if (count == 8) {
                        DialogUtils.showDialog2(getActivity(), "提示", "请稍后查询充值状态", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RechargeActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelectBalance() {
        // Balance payment only shows a toast and sends no request.
        showShortToast("余额支付");
    }

    @Override
    public void onSelectWechat() {
        // WeChat starts the request without any install check, using the moneyStr saved when the
        // user clicked.
        channel = "wx";
        txtPayType.setText("微信");
        payType = "微信";
        request(moneyStr);
    }

    @Override
    public void onSelectAlipay() {
        // channel is set before the install check, so it changes even when no request follows.
        channel = "alipay";
        if (isfAlipay) {
            txtPayType.setText("支付宝");
            payType = "支付宝";
            request(moneyStr);
        } else {
            showShortToast("请安装支付宝后继续充值操作");
        }
    }

    //-------------------查询充值状态
    int time = 2000;
    /**
     * time is the delay in ms before the next poll. count is how many polls have run, and
     * requestData also reads it.
     */
    int count = 0;
    Handler handler = new Handler();
    private String moneyStr;
    private String payType;

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            requestData();
            // Worked timing: the polls run about 2000 and 4000 ms after the result, then every
            // 1000 ms. The eighth call raises count to 8 and stops further polls, about 10000 ms
            // after the result.
            count++;
            if (count > 1) {
                time = 1000;
            }
            if (count > 7) {
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(this, time);
            }
        }
    };
    public String tiId;

    @Override
    protected void onDestroy() {
        // Removes any pending poll so that requestData does not run after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onDismiss() {

    }
}
