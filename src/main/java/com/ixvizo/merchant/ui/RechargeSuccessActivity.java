/*
 * Shows the amount and payment method passed in through createIntent under the recharge title.
 * Both the back button and the finish button close the screen.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvizo.merchant.R;

import zuo.biao.library.base.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity {
    @Override
    public Activity getActivity() {
        return this;
    }

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    /**
     * These keys are shared by createIntent and initData, so they must stay the same in both
     * places.
     */
    private static final String MONEY = "money";
    private static final String PAYTYPE = "payType";
    @BindView(R.id.recharge_scu_txt_money)
    TextView txtMoney;
    @BindView(R.id.recharge_scu_txt_paytype)
    TextView txtPaytype;

    public static Intent createIntent(Context context, String money, String payType) {
        return new Intent(context, RechargeSuccessActivity.class)
                .putExtra(MONEY, money)
                .putExtra(PAYTYPE, payType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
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
        Intent intent = getIntent();
        txtPaytype.setText(intent.getStringExtra(PAYTYPE));
        // The money string is shown exactly as passed, with a ¥ prefix, so "12" appears as "¥12".
        // A missing extra shows as "¥null" because of string concatenation.
        txtMoney.setText("¥" + intent.getStringExtra(MONEY));
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.view_title_btn_breck, R.id.recharge_scu_btn_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            // Both buttons only finish the activity.
            case R.id.recharge_scu_btn_finish:
                finish();
                break;
        }
    }
}
