/*
 * Test screen that reuses the login layout, sets its own title and, when the login button is
 * tapped, sends one balance-payment request with fixed arguments. The other request helpers follow
 * one pattern: clear the shared params map, put the request fields in it, build an HttpInfo for a
 * Urlconfig endpoint and send it asynchronously through OkHttpUtil's default instance, by GET or
 * POST depending on the helper. Each callback first dismisses the progress dialog. On success it
 * parses the response text with Gson into a bean and toasts a fixed message when the bean's code
 * is "0000", or the server's msg otherwise. On failure it toasts the raw response detail.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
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
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.BalanceBean;
import com.ixvizo.merchant.bean.ImageBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.NumBean;
import com.ixvizo.merchant.bean.OrderCountBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Urlconfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

public class RequestActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until then and initView must run after
     * the bind.
     */
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    /**
     * 登录账号
     */

    public Login loginInfo;
    /**
     * One map shared by the helpers that send form parameters. Each of them clears it first, so
     * fields from an earlier request are not sent with the next one; imagesUpload does not use it.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login layout provides both the title view and login_btn_login, which the binding and
        // the click handler need.
        setContentView(R.layout.activity_login);
        // Binding looks up views in the inflated layout, so it has to come after setContentView
        // and before initView, which writes to txtTitle.
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();
        // Read only after the three init methods, so loginInfo is still null while they run.
        loginInfo = AppApplication.getInstance().getLoginInfo();
    }

    @Override
    public Activity getActivity() {
        // Returns null, so callers of getActivity on this screen get no Activity reference.
        return null;
    }

    @Override
    public void initView() {
        txtTitle.setText("测试页面");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @OnClick(R.id.login_btn_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_login:

                // Fixed test arguments; the int 86 widens to the float 86.0, which requestPay
                // sends as the text "86.0".
                requestPay("E000000108", 86);
                break;
        }
    }



    /**
     * 催单
     *
     * @param siCode
     */
    public void requestCuidan(String siCode) {
        // Clears the previous request's fields so that si_code is the only parameter sent.
        params.clear();
        params.put("si_code", siCode);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.SENDSMSRNDBYURGE).addParams(params).build();
        // Sent as GET, so the parameters go on the query string and not in a form body.
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Dismissed before parsing, so the dialog is closed even if the Gson conversion
                // below throws.
                dismissProgressDialog();
                Gson gson = new Gson();

                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // Putting the constant first keeps the check null-safe: a response without a code
                // falls through to the error toast instead of throwing.
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "催单成功", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                // Failure carries no bean, so the raw detail text from HttpInfo is shown as is.
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 作废
     *
     * @param siCode
     */
    public void requestzuofei(String siCode) {
        // Same flow as requestCuidan, with the same si_code key, but sent by POST to
        // UPDATEORINFOBYCANCEL.
        params.clear();
        params.put("si_code", siCode);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEORINFOBYCANCEL).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "催单成功", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 余额
     *
     * @param suCode
     */
    public void requestYue(String suCode) {
        params.clear();
        // Keyed by su_code, unlike the order helpers, which use si_code.
        params.put("su_code", suCode);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETPATBALANCEBYSUCODE).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                // Parsed as ResponBean, so only code and msg are read and the balance data itself
                // is not used here.
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "余额表", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 订单数量
     *
     * @param phone
     */
    public void requestOrderCount(String phone) {
        params.clear();
        // The order count is looked up by the phone number stored under si_po_phone.
        params.put("si_po_phone", phone);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETSOINFOBYCOUNT).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                // OrderCountBean supplies the code and msg fields that decide which toast is
                // shown.
                OrderCountBean mBean = gson.fromJson(info.getRetDetail(), OrderCountBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "订单数量", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 图片上传
     *
     * @param ext
     * @param content
     */
    public void imageUpload(String ext, String content) {
        params.clear();
        params.put("ext", ext);
        params.put("content", content);
        // The type field is always sent as "other"; only ext and content come from the caller.
        params.put("type", "other");
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPLOADIMAGE).addParams(params).build();
        // POST, so the content string travels in the form body rather than the URL.
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                OrderCountBean mBean = gson.fromJson(info.getRetDetail(), OrderCountBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "订单数量", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });


    }

    /**
     * 最小配货车保底数
     */
    public void requestNum() {
        // Cleared and left empty, so the request carries no parameters, whatever earlier calls put
        // in the map.
        params.clear();
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETMININUMGUA).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                NumBean mBean = gson.fromJson(info.getRetDetail(), NumBean.class);
                if ("0000".equals(mBean.code)) {

                    // The value under SO_INFO_MINIMUM_GUARANTEE is appended to the toast; if that
                    // lookup yields null, String.valueOf shows the text "null".
                    Toast.makeText(RequestActivity.this, "订单数量" + String.valueOf(mBean.data.get("SO_INFO_MINIMUM_GUARANTEE")), Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 图片上传
     *
     * @param content
     */
    public void imagesUpload(String content) {

        // Does not touch params: the caller's string is sent unchanged as a JSON body through
        // addParamJson.
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.IMPUPLOADIMAGE).addParamJson(content).build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                // ImageBean is used here, where imageUpload above parses the same kind of reply as
                // OrderCountBean.
                ImageBean mBean = gson.fromJson(info.getRetDetail(), ImageBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 个人中心
     *
     * @param suCode
     */
    public void requestUserCenter(String suCode) {
        params.clear();
        params.put("su_code", suCode);
        // GET to GETSYUSERINFOCENTER keyed by su_code; the reply is read as BalanceBean.
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETSYUSERINFOCENTER).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "订单数量", Toast.LENGTH_SHORT).show();
                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 订单支付
     *
     * @param siCode
     * @param siMoney
     */
    public void requestPay(String siCode, float siMoney) {
        params.clear();
        params.put("si_code", siCode);
        // The float is turned into text by String.valueOf, for example 86f gives "86.0" and 12.5f
        // gives "12.5".
        params.put("si_money", String.valueOf(siMoney));
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEORINFOBYBALANCE).addParams(params).build();
        // Both fields go on the query string of a GET request to UPDATEORINFOBYBALANCE.
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();

                Gson gson = new Gson();

                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(mBean.code)) {

                    Toast.makeText(RequestActivity.this, "支付成功", Toast.LENGTH_SHORT).show();


                } else {
                    //提示错误信息
                    Toast.makeText(RequestActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RequestActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }


        });
    }



}
