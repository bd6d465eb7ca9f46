/*
 * Lets the user pick goods category by category into a cart, then passes the cart on to
 * OrderStep2Activity. onCreate binds the views, then initData reads the ClassifyBean passed under
 * DATA and the start price, then initView builds one tab and one GoodsListFragment page per
 * category from that data, so this call order matters. Selected products live in maplist; addProds
 * updates the map and recomputes the item count and both totals. The current page's fragment
 * receives the map when the page changes or when addProdsAndRefresh runs. The order button copies
 * the map and totals into an OrderInfo, stores it on AppApplication and starts the next step.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.entity.OrderInfo;
import com.ixvizo.merchant.entity.Prods;
import com.ixvizo.merchant.fragment.GoodsListFragment;
import com.ixvizo.merchant.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.ScreenUtil;

public class OrderStep1Activity extends BaseActivity implements OnBottomDragListener {
    private static final int REQUEST_TO_BOTTOM_MENU = 31;

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Intent extra key under which the caller passes the ClassifyBean; initData reads it with no
     * check for absence.
     */
    public static String DATA = "data";
    private ClassifyBean mBean;
    public GoodsListFragment fragment;
    /**
     * Category list from the bean. The tab navigator and the pager adapter both size themselves
     * from it and treat null as zero pages.
     */
    public List<ClassifyBean.Classify> data;
    /**
     * Cart contents keyed by sp_fsp_code, so picking the same product again replaces its entry
     * instead of adding another one.
     */
    public Map<String, Prods> maplist = new HashMap<>();
    @BindView(R.id.view_order_cat_btn_car)
    Button viewOrderCatBtnCar;
    @BindView(R.id.view_order_cat_btn_num)
    TextView viewOrderCatBtnNum;
    @BindView(R.id.view_order_cat_txt_discount_price)
    TextView txtDiscountPrice;
    @BindView(R.id.view_order_cat_txt_original_price)
    TextView txtOriginalPrice;
    @BindView(R.id.view_order_cat_btn_order)
    Button viewOrderCatBtnOrder;
    /**
     * Totals rebuilt from maplist on every addProds call. When the sum is below minMoney,
     * discountPrice is raised to minMoney, and that raised value goes into the order.
     */
    private float discountPrice = 0;
    private float originalPrice = 0;
    private float minMoney;
    @BindView(R.id.view_order_cat_txt_startprice)
    TextView txtStartPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_step, this);
        // Views must be bound before initData, which writes txtTitle and the price labels, and
        // initData must run before initView, because the adapters read data.
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.BLACK);
                // index is final so that the listener below can move the pager to this tab's page.
                colorTransitionPagerTitleView.setText(data.get(index).FSC_NAME);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);//加粗
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#3c5ebf"));
                colorTransitionPagerTitleView.setTextSize(14f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#3c5ebf"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator's scroll position and selected tab in step with the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        adapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // fragment is the page that MyAdapter.setPrimaryItem last reported as primary.
                // Handing it the whole map lets it show the amounts already chosen for the
                // products it lists.
                fragment.setSelectData(maplist);
            }
        });
    }

    @Override
    public void initData() {
        txtTitle.setText("下单");

        mBean = (ClassifyBean) getIntent().getSerializableExtra(DATA);
        // data is the bean's own list, assigned by reference, so tabs and pages follow whatever
        // list the caller put in the bean.
        data = mBean.data;
        //起步价
        minMoney = AppApplication.getInstance().getMinMoney();
        txtStartPrice.setText("起步价：¥" + Utils.moneyStr(minMoney));
        txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    @OnClick({R.id.view_order_cat_btn_car, R.id.view_order_cat_btn_order, R.id.view_title_btn_breck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_order_cat_btn_car:
                ShoppingCartWindow carWindow = new ShoppingCartWindow(getActivity(), maplist);
                // A fully transparent background (color 0) is set together with outside-touchable
                // on the cart window, which is shown 50dp, converted to pixels for this screen, up
                // from the bottom edge.
                carWindow.setBackgroundDrawable(new ColorDrawable(0));
                carWindow.setOutsideTouchable(true);
                int height = ScreenUtil.dip2px2(getActivity(), 50);
                carWindow.showAtLocation(view, Gravity.BOTTOM, 0, height);
                break;
            case R.id.view_order_cat_btn_order:
                // An empty cart stops here with a toast, and no OrderInfo is built.
                if (maplist.size() > 0) {
                    Intent intent = new Intent(getActivity(), OrderStep2Activity.class);
                    OrderInfo info = new OrderInfo();
                    Set<Map.Entry<String, Prods>> set = maplist.entrySet();
                    // Values are copied into a new list in the map's iteration order; for a
                    // HashMap that order has no relation to the order in which items were picked.
                    Iterator<Map.Entry<String, Prods>> it = set.iterator();
                    List<Prods> prod = new ArrayList<>();
                    while (it.hasNext()) {
                        Map.Entry<String, Prods> entry = it.next();
                        prod.add(entry.getValue());
                    }
                    info.soProds = prod;
                    // si_cost takes discountPrice as the last addProds call left it, so the raise
                    // to minMoney is already included.
                    info.si_cost = discountPrice;
                    info.originalPrice = originalPrice;
                    // The count comes from the badge text. addProds writes that text whenever it
                    // puts an entry into maplist, so with a non-empty map the text is the summed
                    // sp_num.
                    info.pCount = Integer.parseInt(viewOrderCatBtnNum.getText().toString());
                    // The order travels through AppApplication rather than through the intent.
                    // finish removes this screen, so going back from step two does not return to
                    // this cart.
                    AppApplication.getInstance().setOrderInfo(info);
                    startActivity(intent);
                    finish();
                } else {
                    showShortToast("请选择商品");
                }
                break;
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for that position yet, so each category's fragment is built once and then reused.
            return GoodsListFragment.createInstance(data.get(position));
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).FSC_NAME;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // remember the fragment of the page currently shown
            fragment = (GoodsListFragment) object;
        }
    }

    public MyAdapter adapter;

    /**
     * A product with sp_num above zero is put into the map, and one with sp_num at zero or below
     * is removed. The count and both totals are then summed from scratch over the whole map. For
     * example, A with 2 at cost 10 and price 12 plus B with 1 at cost 5 and price 5 gives count 3,
     * discountPrice 25 and originalPrice 29.
     */
    public void addProds(Prods prods) {
        if (prods.sp_num > 0) {
            maplist.put(prods.sp_fsp_code, prods);
        } else {
            maplist.remove(prods.sp_fsp_code);
        }

        Set<Map.Entry<String, Prods>> set = maplist.entrySet();
        Iterator<Map.Entry<String, Prods>> it = set.iterator();
        int count = 0;
        discountPrice = 0;
        originalPrice = 0;
        while (it.hasNext()) {
            Map.Entry<String, Prods> entry = it.next();
            Prods pd = entry.getValue();
            count += pd.sp_num;
            discountPrice += pd.sp_num * pd.sp_fsp_cost;
            originalPrice += pd.sp_num * pd.sp_fsp_price;

        }
        viewOrderCatBtnNum.setText(String.valueOf(count));
        // With the totals above and minMoney 30, the label shows 30 and discountPrice becomes 30.
        // With minMoney 20, it shows 25 and discountPrice stays 25.
        if (discountPrice < minMoney) {
            txtDiscountPrice.setText("¥" + Utils.getDecimal(minMoney));
            txtOriginalPrice.setText("¥" + Utils.getDecimal(originalPrice));
            discountPrice = minMoney;
        } else {
            txtDiscountPrice.setText("¥" + Utils.getDecimal(discountPrice));
            txtOriginalPrice.setText("¥" + Utils.getDecimal(originalPrice));
        }
        // The struck-through original price is shown only when it exceeds the possibly raised
        // discountPrice. In the example, 29 is hidden against 30 and shown against 25.
        if (originalPrice > discountPrice) {
            txtOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            txtOriginalPrice.setVisibility(View.GONE);
        }

    }

    public void addProdsAndRefresh(Prods prods) {
        addProds(prods);
        // Unlike addProds alone, this also pushes the updated map to the page currently shown.
        fragment.setSelectData(maplist);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
