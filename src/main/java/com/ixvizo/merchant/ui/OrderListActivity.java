/*
 * Shows the merchant's orders as a row of status tabs above a swipeable pager. onCreate sets the
 * layout and then runs initView, initData and initEvent in that order. initView gives the pager
 * one OrderListFragment per entry of STATES, and bindTabs ties a title strip built from TITLES to
 * that pager, so taps and swipes keep the two in step. Screen results that reach the activity are
 * handed to every attached fragment through forwardResult, which other screens can call as well.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.fragment.OrderListFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import zuo.biao.library.base.BaseActivity;

/**
 * The merchant's orders: one OrderListFragment per status tab.
 */
public class OrderListActivity extends BaseActivity {

    /** Status values sent as si_stat; "" lists all orders. */
    private static final String[] STATES = {"", "00", "10", "50", "60", "80"};
    /**
     * Tab labels, matched to STATES by index: page i is built from STATES[i] while tab i shows
     * TITLES[i], so both arrays must keep the same length and order or a tab would show the wrong
     * status.
     */
    private static final String[] TITLES = {"全部", "待派单", "待接单", "待完工", "已完工", "已结算"};

    /**
     * Tab strip, filled by bindTabs once the pager has its adapter.
     */
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_order_list);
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
        ((TextView) findViewById(R.id.view_title_txt_title)).setText("我的订单");
        magicIndicator = (MagicIndicator) findViewById(R.id.order_list_indicator);
        mViewPager = (ViewPager) findViewById(R.id.order_list_pager);
        // FragmentPagerAdapter asks getItem only when the fragment manager has no fragment yet for
        // a position; after that it reuses the stored fragment, so each status list is created
        // once.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to STATES.length - 1. Position 0 passes the empty status.
                return OrderListFragment.createInstance(STATES[position]);
            }

            @Override
            public int getCount() {
                return STATES.length;
            }
        });
        // Called after setAdapter, since the strip and pager are bound to each other inside
        // bindTabs.
        bindTabs(this, magicIndicator, mViewPager, TITLES);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // The title bar's back button closes the screen.
        findViewById(R.id.view_title_btn_breck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Tab strip over the pager, as in OrderStep1Activity; the pager keeps every tab's page (its list and paging).
     */
    static void bindTabs(Context ctx, MagicIndicator indicator, final ViewPager pager, final String[] titles) {
        // Keeps every page alive instead of rebuilding it: with 6 titles the limit is 5, so from
        // any tab the other 5 pages stay attached with their loaded lists.
        pager.setOffscreenPageLimit(titles.length - 1);
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(ctx);
        // The navigator asks this adapter for one title view per title and for one shared
        // underline indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.BLACK);
                // The selected tab text uses the same colour as the underline set on the indicator
                // below.
                titleView.setSelectedColor(Color.parseColor("#3c5ebf"));
                titleView.setText(titles[index]);
                titleView.setTextSize(14f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so tapping tab 3 moves the pager to
                        // page 3.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setColors(Color.parseColor("#3c5ebf"));
                return lineIndicator;
            }
        });
        // setNavigator has to come before ViewPagerHelper.bind, which then feeds the pager's
        // scroll and selection events to the navigator.
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, pager);
    }

    /**
     * Results of screens the fragments start through this activity (the payment service, 6568;
     * MainActivity: album 66 and crop 69)
     * are handed on to every fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then every fragment receives it.
        forwardResult(this, requestCode, resultCode, data);
    }

    /**
     * Reused by other activities whose fragments start screens for a result, so those results
     * reach the fragments as well.
     */
    public static void forwardResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Each fragment the manager holds receives every result, whichever fragment started the
        // screen, so a fragment can tell its own results apart only by requestCode.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
