/*
 * Screen for binding a bank card that only loads its layout, binds the title view and closes when
 * the back button is clicked; its three init hooks are empty.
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

//绑定银行卡
public class BindBankActivity extends BaseActivity implements OnBottomDragListener {
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank, this);
        //注入view和事件
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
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

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // The title text is set only when onDragBottom fires, not during onCreate.
        txtTitle.setText("绑定银行卡");
    }

    /**
     * Only the back button is bound, so the switch has one case.
     */
    @OnClick(R.id.view_title_btn_breck)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }
}
