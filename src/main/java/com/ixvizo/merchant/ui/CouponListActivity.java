/*
 * Shows three coupon lists in a ViewPager whose tab strip is wired up by
 * OrderListActivity.bindTabs with the titles below. Each page is a CouponListFragment created with
 * the state string at its position, so page count, state and title all come from the two arrays by
 * index. The screen itself loads nothing; initData is empty.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.fragment.CouponListFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import zuo.biao.library.base.BaseActivity;

/**
 * The merchant's coupons: one CouponListFragment per state tab.
 */
public class CouponListActivity extends BaseActivity {

    /** Coupon states sent as acr_stat. */
    private static final String[] STATES = {"0", "4", "3"};
    /**
     * Titles pair with STATES by position, so both arrays must keep the same length and order;
     * page 1 is titled 已使用 and created with state "4".
     */
    private static final String[] TITLES = {"未使用", "已使用", "已失效"};

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    public static Intent createIntent(Context context) {
        return new Intent(context, CouponListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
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
        ((TextView) findViewById(R.id.view_title_txt_title)).setText("我的优惠券");
        magicIndicator = (MagicIndicator) findViewById(R.id.coupon_list_indicator);
        mViewPager = (ViewPager) findViewById(R.id.coupon_list_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for the
                // position yet, so each state's fragment is created once and then reattached on
                // later visits.
                return CouponListFragment.createInstance(STATES[position]);
            }

            @Override
            public int getCount() {
                return STATES.length;
            }
        });
        OrderListActivity.bindTabs(this, magicIndicator, mViewPager, TITLES);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        findViewById(R.id.view_title_btn_breck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
