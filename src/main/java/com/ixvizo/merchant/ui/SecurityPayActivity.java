/*
 * Payment-security screen that sets its title once the views are bound and closes itself when
 * either of its two action buttons or the title bar's back button is tapped.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvizo.merchant.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

/**
 * 支付安全
 */

public class SecurityPayActivity extends BaseActivity implements OnBottomDragListener {

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overload also passes the activity as the bottom-drag listener, whose onDragBottom
        // callback does nothing.
        setContentView(R.layout.activity_security_pay, this);
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {
        // The title is set in initData, which onCreate calls after ButterKnife.bind, so txtTitle
        // is already bound.
        txtTitle.setText("支付安全");
    }

    @Override
    public void initEvent() {

    }

    /**
     * One handler for all three ids. The code-request and confirm buttons finish the screen just
     * as back does.
     */
    @OnClick({R.id.security_pay_btn_reqcode, R.id.security_pay_btn_sure,R.id.view_title_btn_breck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.security_pay_btn_reqcode:
                finish();
                break;
            case R.id.security_pay_btn_sure:
                finish();
                break;
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }
}
