/*
 * Drives the merchant home screen: an image banner and a scrolling text line filled from one
 * network request, plus four shortcut tiles. ButterKnife binds the marquee and the tile click
 * handler, while the banner is looked up by hand. The banner and marquee run only between onStart
 * and onStop. Three tiles open screens directly, while the bill tile first fetches the user's
 * balance data and opens the bill center with it.
 */
package com.ixvizo.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixvizo.merchant.bean.BannersBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.ui.BillCenterActivity;
import com.ixvizo.merchant.ui.CustomerMapActivity;
import com.ixvizo.merchant.ui.GlideImageLoader;
import com.ixvizo.merchant.ui.OrderListActivity;
import com.ixvizo.merchant.ui.WebviewActivity;
import com.ixvizo.merchant.utils.DateTimeUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class IndexFragment extends BaseFragment implements AlertDialog.OnDialogButtonClickListener {

    private static final String TAG = "IndexFragment";

    public static IndexFragment createInstance() {
        return new IndexFragment();
    }
    private Banner banner;
    @BindView(R.id.index_marqueeView)
    public MarqueeView marqueeView;

    private ImageView ivSettingHead;
    private List<BannersBean.Banner> images = new ArrayList<>();

    private ArrayList<Integer> localImages = new ArrayList<Integer>();

    /**
     * Read once when the fragment is constructed. The bill request uses its user code.
     */
    public Login loginInfo = AppApplication.getInstance().getLoginInfo();

    /**
     * One map is shared by both requests and cleared at the start of each.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_index);
        // Binding happens after setContentView so the marquee and the tile ids can be found in the
        // inflated view.
        ButterKnife.bind(this, view);
        banner = (Banner) findViewById(R.id.fragment_index_banner);
        banner.setImageLoader(new GlideImageLoader());  //传入图片加载类
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Each banner image shows for 1500 ms before the next one.
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(6);

        // The banner request starts before the banner has any images. The banner and marquee are
        // filled only when the response arrives.
        requestBanners();

        initView();
        initData();
        initEvent();

        return view;
    }


    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    private void logout() {
        // Logging out here means finishing the hosting activity.
        context.finish();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive answer to the dialog with request code 0 leads to logout. Other codes
        // and negative answers do nothing.
        if (isPositive) {
            switch (requestCode) {
                case 0:
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler serves the four home tiles, switching on the clicked view's id.
     */
    @OnClick({R.id.index_ly_order, R.id.index_ly_customer_map, R.id.index_ly_price, R.id.index_ly_bill_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.index_ly_order:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.index_ly_customer_map:

                startActivity(new Intent(getActivity(), CustomerMapActivity.class));

                break;
            case R.id.index_ly_price:
                toActivity(WebviewActivity.createIntent(getActivity(), Constant.PRICESELECT));
                break;
            case R.id.index_ly_bill_center:
                // No screen opens until the balance request succeeds.
                requestBill(loginInfo.SU_CODE);
                break;
            default:
                break;
        }
    }
    /**
     * Playback is started and stopped together with the fragment's visibility, so nothing animates
     * while the screen is hidden.
     */
    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        banner.startAutoPlay();
        marqueeView.startFlipping();
    }

    //结束轮播
    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
        marqueeView.stopFlipping();
    }

    public void requestBanners() {
        params.clear();
        // The current date string is added as the query part of the address. The parameter map
        // stays empty for this request.
        String url = Urlconfig.GETHOMEBANNERS+"?"+DateTimeUtil.getDateString();
        HttpInfo info = HttpInfo.Builder()
                .setUrl(url)
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // An answer that arrives after the fragment left its activity is dropped.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                BannersBean mBean = gson.fromJson(info.getRetDetail(), BannersBean.class);
                if ("0000".equals(mBean.code)) {
                    // The banner's image list is replaced, and start() must follow setImages for
                    // the new images to be shown.
                    images = mBean.data;
                    banner.setImages(images);
                    banner.start();
                    marqueeView.startWithList(mBean.tyfon);
                    marqueeView.startWithList(mBean.tyfon, R.anim.anim_bottom_in, R.anim.anim_top_out);
                } else {
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the user's account summary for the given user code and opens the bill center with
     * the returned data. The progress dialog is dismissed in both callbacks only while the
     * fragment is still attached.
     */
    public void requestBill(String suCode) {
        showProgressDialog("加载中...");
        params.clear();
        params.put("su_code", suCode);

        HttpInfo info = HttpInfo.Builder()
                .setUrl(Urlconfig.GETSYUSERINFOCENTER)
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Gson gson = new Gson();
                BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
                if ("0000".equals(mBean.code)) {
                    // The bill center receives the parsed data through its own intent factory.
                    Intent intent = BillCenterActivity.createIntent(getActivity(), mBean.data);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
