/*
 * Shows one user's coupons, filtered by a status, in a pull-to-refresh list that loads pages from
 * the server. The status arrives through the fragment arguments set by createInstance. initData
 * reads it, sets up the list and issues the first request. Each refresh or load-more then calls
 * requestData with the page number it has just placed in currentPage. The response's page block is
 * kept in couponPage so that load-more can compare against the page count. The inner adapter
 * appends each page's rows and drops the old ones only when a refresh has flagged it.
 */
package com.ixvizo.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.CouponBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.OrderBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.widget.RecyclerViewDivider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;

public class CouponListFragment extends BaseFragment implements View
        .OnClickListener, AlertDialog
        .OnDialogButtonClickListener, XRecyclerView.LoadingListener {
    private static final String                                               TAG                = CouponListFragment.class
            .getName();
    @BindView(R.id.coupon_listview)
    public               XRecyclerView                                        resultRV;
    /**
     * Reused for every request and cleared before each one, so no key from an earlier page
     * survives.
     */
    private              Map<String, String>                                  params             = new HashMap<>();
    private              Login                                                loginInfo;
    /**
     * Coupon status filter sent as acr_stat; it stays empty when the fragment has no arguments.
     */
    private              String                                               siStat             = "";
    /**
     * Page number for the next request, starting at 1. onRefresh resets it, onLoadMore raises it,
     * and a failed request sets it back.
     */
    public               int                                                  currentPage        = 1;
    private              RecyclerViewAdapter                                  mAdapter;
    private              ImageView                                            ivSettingHead;
    /**
     * Page block from the last successful response; it stays null until the first one arrives.
     */
    private              CouponBean.CouponPage                         couponPage;

    /**
     * 创建实例
     *
     * @param siStat
     * @return
     */
    public static CouponListFragment createInstance(String siStat) {
        // Stores the status under the key siStat, the same key initData reads back.
        CouponListFragment couponListFragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("siStat", siStat);
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_coupon_list);
        // resultRV is only assigned by this bind, so it must run before initData touches the list.
        ButterKnife.bind(this, view);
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
        // The login info supplies su_code for every request, so it has to be in place before
        // requestData runs.
        loginInfo = AppApplication.getInstance().getLoginInfo();
        resultRV.setItemAnimator(new DefaultItemAnimator());
        resultRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultRV.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        // Enabling both gestures, together with setLoadingListener below, is what makes
        // XRecyclerView call onRefresh and onLoadMore here.
        resultRV.setPullRefreshEnabled(true);
        resultRV.setLoadingMoreEnabled(true);
        resultRV.setRefreshProgressStyle(22);
        resultRV.setLoadingMoreProgressStyle(22);
        resultRV.setArrowImageView(R.drawable.iconfont_downgrey);
        resultRV.setFootViewText("正在加载更多数据...", "没有更多数据");
        mAdapter = new RecyclerViewAdapter(getActivity());
        resultRV.setLoadingListener(this);
        resultRV.setAdapter(mAdapter);
        // The status must be read before the first request below; otherwise the first page would
        // go out without the filter.
        Bundle args = getArguments();
        if (args != null) {
            siStat = args.getString("siStat");
        }
        requestData();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // Flags the adapter so that the first page to arrive replaces the rows instead of being
        // appended.
        mAdapter.setIfsClear();
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // pagers is compared as the page count. With pagers 3 and currentPage 3, no request goes
        // out and the footer switches to no more data. With currentPage 2, page 3 is requested.
        if (currentPage < couponPage.pagers) {
            currentPage++;
            requestData();
        } else {
            resultRV.setNoMore(true);
        }
    }

    public void onListItemClick(OrderBean.Order order) {
    }

    /**
     * 请求数据
     */
    public void requestData() {
        showProgressDialog("加载中...");
        params.clear();
        params.put("currentPage", "" + currentPage);
        params.put("pageSize", String.valueOf(Constant.pageSize));
        params.put("su_code", loginInfo.SU_CODE);
        params.put("acr_stat", siStat);

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.PAGEACTCPRECORDBYLIKE).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // refreshComplete stops the pull or load-more indicator whether or not the server
                // code reports success.
                dismissProgressDialog();
                resultRV.refreshComplete();
                Gson gson = new Gson();
                ResponBean response = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // The body is decoded twice: first only for its result code, then, only when the
                // code is 0000, again as a coupon page. Any other code leaves the rows, couponPage
                // and any pending clear flag untouched.
                if ("0000".equals(response.code)) {
                    CouponBean couponBean = gson.fromJson(info.getRetDetail(), CouponBean.class);
                    couponPage = couponBean.data;
                    // The rows go through addBean, which clears first when a refresh set the flag
                    // and then redraws the list.
                    mAdapter.addBean(couponBean.data.resultList);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A detached fragment has no activity to show the toast, so the callback stops
                // here.
                if (getActivity() == null) return;
                dismissProgressDialog();
                resultRV.refreshComplete();
                // The rows shown stay, so the next load-more asks for the page after the last one received.
                mAdapter.ifsClear = false;
                // With no page received yet, this falls back to 1. For example, a failed first
                // load leaves currentPage at 1, and if page 2 arrived but page 3 failed, it goes
                // back to 2.
                currentPage = couponPage == null ? 1 : couponPage.currentPage;
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the coupon rows in memory and binds each one to an item_coupon_list row through
     * MyViewHolder.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter {
        private final String                  TAG      = RecyclerViewAdapter
                .class.getSimpleName();
        private       List<CouponBean.Coupon> datas    = new ArrayList<>();
        private       Context                 mContext;
        /**
         * Set by the fragment before a refresh and consumed by the next list update, which then
         * resets it.
         */
        public        boolean                 ifsClear = false;

        public RecyclerViewAdapter(Context context) {
            this.mContext = context;
            this.datas = new ArrayList<>();
        }

        /**
         * 加载第一页时刷新整个view
         */
        public void setIfsClear() {
            this.ifsClear = true;
        }

        public void setCurrentDatas(List<CouponBean.Coupon> currentDatas) {
            if (ifsClear) {
                this.datas.clear();
                ifsClear = false;
            }
            this.datas = currentDatas;
        }

        public void clear() {
            this.datas.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View itemView = View.inflate(mContext, R.layout.item_coupon_list,
                    null);
            MyViewHolder myViewHolder = new MyViewHolder(itemView);
            return myViewHolder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int
                position) {
            // 绑定值
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final CouponBean.Coupon coupon = datas.get(position);
            myViewHolder.txtName.setText(coupon.ACR_ACI_COST+"元"+coupon.ACR_ACI_NAME);
            // Expects ACR_EXPDATE to begin with a yyyy-MM-dd date of at least ten characters. The
            // first ten characters are kept and the dashes become dots, so "yyyy-MM-dd hh:mm"
            // shows as "yyyy.MM.dd".
            String validity = "有效期至：" + coupon.ACR_EXPDATE.substring(0,10).replace
                    ("-",".");
            myViewHolder.txtDate.setText(validity);
            myViewHolder.txtMoney.setText(coupon.ACR_ACI_COST+"");
            myViewHolder.txtFull.setText("满"+coupon.ACI_LTVAL+"元可用");
            myViewHolder.txtPrompt.setText(coupon.ACI_LTDES);
            // Status 0 shows the amount block. Statuses 3 and 4 hide it and show a stamp image
            // instead: coupons_invalid for 3 and coupons_use for 4.
            if (coupon.ACR_STAT.equals("0")){
                myViewHolder.imageView.setVisibility(View.GONE);
                myViewHolder.lyInfo.setVisibility(View.VISIBLE);
            }else if (coupon.ACR_STAT.equals("3")){
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.lyInfo.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.mipmap.coupons_invalid);
            }else if (coupon.ACR_STAT.equals("4")){
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.lyInfo.setVisibility(View.GONE);
                myViewHolder.imageView.setImageResource(R.mipmap.coupons_use);
            }
        }


        @Override
        public int getItemCount() {
            return datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * These fields are package-visible so that the binding class in the same package can
             * assign them.
             */
            @BindView(R.id.item_coupon_list_txt_name)
            TextView txtName;
            @BindView(R.id.item_coupon_list_txt_date)
            TextView txtDate;
            @BindView(R.id.item_coupon_list_txt_money)
            TextView txtMoney;
            @BindView(R.id.item_coupon_list_txt_full)
            TextView txtFull;
            @BindView(R.id.item_coupon_list_txt_prompt)
            TextView txtPrompt;
            @BindView(R.id.item_coupon_list_imageview)
            ImageView imageView;
            @BindView(R.id.item_coupon_list_ly_money)
            LinearLayout lyInfo;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Appends a page and redraws the whole list. When ifsClear is set, the old rows are
         * dropped first and the flag is reset, so only the first page after a refresh replaces the
         * content.
         */
        public void addBean(List<CouponBean.Coupon> data) {
            if (ifsClear) {
                this.datas.clear();
                ifsClear = false;
            }
            this.datas.addAll(data);
            notifyDataSetChanged();
        }
    }
}
