/*
 * Screen shown once an order is placed; it takes the order's siCode from its launch intent and
 * offers three actions. Back finishes the screen. "Next" asks the server for the categories of the
 * logged-in user's SU_CODE and opens OrderStep1Activity with them. "Detail" fetches the order by
 * siCode and opens OrderDetailActivity. Both requests share the params map, clearing it first,
 * show a progress dialog that each callback dismisses, and finish this screen only when the
 * response code is "0000". Any other response shows a toast.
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
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.OrderDetailsBean;
import com.ixvizo.merchant.config.Urlconfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

public class OrderSuccessActivity extends BaseActivity implements OnBottomDragListener {

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    private String siCode;
    public static final String  DATA = "data";
    /**
     * Read once, when the activity object is constructed; requestClassify sends its SU_CODE.
     */
    public Login  loginInfo = AppApplication.getInstance().getLoginInfo();
    /**
     * Shared by both requests and cleared at the start of each, so keys from one request never
     * carry into the other.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * Puts siCode under DATA, and initData reads it back from the same key; without it, siCode
     * stays null.
     */
    public static Intent createIntent(Context context, String siCode) {
        return new Intent(context, OrderSuccessActivity.class)
                .putExtra(DATA, siCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success, this);
        // Binding has to happen before initView and the click handler, which depend on the bound
        // views and on the @OnClick wiring.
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
        siCode = getIntent().getStringExtra(DATA);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    @OnClick({R.id.view_title_btn_breck, R.id.order_success_btn_detail, R.id.order_success_btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            case R.id.order_success_btn_next:
                requestClassify();
                break;
            case R.id.order_success_btn_detail:
                requestOrderDetail(siCode);
                break;
        }
    }

    public void requestClassify() {
        showProgressDialog("加载中...");
        params.clear();
        params.put("su_code", loginInfo.SU_CODE);
        // Sent as a GET; the result is a ClassifyBean that is passed whole to the first order
        // step.
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.LISTSERCATEBYSUCODE).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info,new com.okhttplib.callback.Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ClassifyBean mBean = gson.fromJson(info.getRetDetail(), ClassifyBean.class);
                // "0000" is the only code treated as success here; any other code shows the
                // server's msg.
                if ("0000".equals(mBean.code)) {
                    Intent intent = new Intent(getActivity(), OrderStep1Activity.class);
                    intent.putExtra(OrderStep1Activity.DATA, mBean);
                    startActivity(intent);
                    // Finishing leaves no way back to this success screen from the next step.
                    finish();
                } else {
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                // On a transport failure, the library's retDetail text is shown as the message.
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void requestOrderDetail(String siCode) {
        showProgressDialog("加载中...");
        params.clear();
        // Sends the siCode received at launch; if the intent carried no DATA, the value is null.
        params.put("si_code", siCode);

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETORINFOBYSICODE).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info,new com.okhttplib.callback.Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                OrderDetailsBean mBean = gson.fromJson(info.getRetDetail(), OrderDetailsBean.class);
                if ("0000".equals(mBean.code)) {
                    // Only the data part of the response is handed to OrderDetailActivity through
                    // its createIntent.
                    startActivity(OrderDetailActivity.createIntent(context, mBean.data));
                    finish();
                } else {
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
