/*
 * Shows the logged-in user's payment records in a paged list, with pull-to-refresh and load-more.
 * requestData posts su_code, currentPage and pageSize. On success, it keeps the returned page,
 * passes its records to the adapter and shows the two totals. Refresh sets the adapter's ifsClear
 * flag and goes back to page 1, so the next successful addBean replaces the rows instead of
 * appending to them. Load-more steps currentPage up while it is below page.pagers. A failed
 * request puts currentPage back to the last page received.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.PayRecordBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.RecyclerViewDivider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

public class PayRecordActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.order_listview)
    public XRecyclerView resultRV;
    /**
     * These two views are looked up in the activity layout and show the page totals iamount and
     * omount, not row values.
     */
    @BindView(R.id.item_pay_record_txt_money)
    TextView txtMoney;
    @BindView(R.id.item_pay_record_txt_pay)
    TextView txtPay;
    private List<String> dataList = new ArrayList<>();

    private RecyclerViewAdapter mAdapter;

    private Login loginInfo;
    private Map<String,String> params = new HashMap<>();
    /**
     * The last successful response page; it is null until the first request succeeds and is
     * replaced by each later one.
     */
    public PayRecordBean.PayRecordPage page;
    /**
     * One-based page number sent as currentPage; it is moved by onRefresh, onLoadMore and the
     * failure callback.
     */
    public int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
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
        txtTitle.setText("支付记录");
        loginInfo = AppApplication.getInstance().getLoginInfo();
        resultRV.setItemAnimator(new DefaultItemAnimator());
        resultRV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultRV.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1f));
        resultRV.setPullRefreshEnabled(true);
        resultRV.setLoadingMoreEnabled(true);
        resultRV.setRefreshProgressStyle(22);//设置下拉刷新样式
        resultRV.setLoadingMoreProgressStyle(22);//设置上拉加载更多样式
        resultRV.setArrowImageView(R.drawable.iconfont_downgrey);
        resultRV.setFootViewText("正在加载更多数据...","没有更多数据");
        // The adapter is created before being registered and set, so the first requestData below
        // already has a place to add rows.
        mAdapter = new RecyclerViewAdapter(getActivity());
        resultRV.setLoadingListener(this);
        resultRV.setAdapter(mAdapter);
        requestData();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.view_title_btn_breck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only flags the adapter. Old rows stay visible until a response arrives, and addBean then
        // empties the list before adding. If the request fails, the flag and the page are put back.
        mAdapter.setIfsClear();
        currentPage=1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // With pagers 3: currentPage 2 asks for page 3, while currentPage 3 marks the list as
        // having no more data.
        if(currentPage<page.pagers) {
            currentPage++;
            requestData();
        } else
            resultRV.setNoMore(true);
    }

    public void requestData() {
        params.clear();
        params.put("su_code",loginInfo.SU_CODE);
        params.put("crttime ","");
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(Constant.pageSize));
        // Sent as a POST; the page size comes from Constant.pageSize.
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.LISTTXINFOBYLIKE).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info,new com.okhttplib.callback.Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                // Ends the list's loading indicator whatever the response code is.
                resultRV.refreshComplete();
                Gson gson = new Gson();
                PayRecordBean mBean = gson.fromJson(info.getRetDetail(), PayRecordBean.class);
                if ("0000".equals(mBean.code)) {
                    page = mBean.data;
                    // Appends the records, or replaces the rows when a refresh set ifsClear.
                    mAdapter.addBean(mBean.data.resultList);
                    txtMoney.setText(Utils.getDecimal(page.iamount));
                    txtPay.setText(Utils.getDecimal(page.omount));
                }
                else
                    Toast.makeText(getActivity(), mBean.msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                resultRV.refreshComplete();
                // The rows shown stay, so the next load-more asks for the page after the last one received.
                mAdapter.ifsClear=false;
                // Example: with page 2 received, a failed load-more of page 3 resets currentPage
                // to 2; a failure before any success resets it to 1.
                currentPage = page == null ? 1 : page.currentPage;
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Holds the records in datas and renders one item_pay_record row for each.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter {
        private final String TAG = RecyclerViewAdapter.class.getSimpleName();

        /**
         * Set by onRefresh and consumed by the next addBean or setCurrentDatas, which empties
         * datas first and then resets the flag.
         */
        public boolean ifsClear=false;
        private Context mContext;
        private List<PayRecordBean.PayRecord> datas=new ArrayList<>();
        public RecyclerViewAdapter(Context context) {
            mContext = context;
            datas=new ArrayList<>();
        }
        public void setIfsClear(){
            ifsClear=true;
        }
        /**
         * After the optional clear, it adopts the caller's list itself, so later addBean calls
         * append into that list.
         */
        public void setCurrentDatas(List<PayRecordBean.PayRecord> currentDatas) {
            if(ifsClear) {
                datas.clear();
                ifsClear=false;
            }
            this.datas = currentDatas;
        }
        public void clear(){
            datas.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout_ parameters in item_pay_record are not
            // applied.
            View itemView = View.inflate(mContext, R.layout.item_pay_record, null);
            MyViewHolder myViewHolder = new MyViewHolder(itemView);

            return myViewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Returns without binding only if setCurrentDatas was given null.
            if(datas==null)
                return;
            PayRecordBean.PayRecord payRecord = datas.get(position);
            // A TI_IOFLAG of "O" gets a minus sign and the pay icon; any other flag gets a plus
            // sign and the top-up icon.
            if(payRecord.TI_IOFLAG.equals("O")) {
                myViewHolder.txtType.setText(getTxtType(payRecord.TI_TXTYPE));
                myViewHolder.txtMoney.setText("-" + Utils.getDecimal(payRecord.TI_AMOUNT));
                myViewHolder.txtMoney.setTextColor(getResources().getColor(R.color.black));
                myViewHolder.imageView.setImageResource(R.mipmap.ioc_zhifu);
            }
            else {
                myViewHolder.txtType.setText(getTxtType(payRecord.TI_TXTYPE));
                myViewHolder.txtMoney.setText("+" + Utils.getDecimal(payRecord.TI_AMOUNT));
                myViewHolder.txtMoney.setTextColor(getResources().getColor(R.color.black));
                myViewHolder.imageView.setImageResource(R.mipmap.ioc_chongzhi);
            }

            // Swapping the word lets a status such as 支付成功 become 交易成功 and match the checks below.
            String payStatus = payRecord.PAY_STATUS.replace("支付","交易");
            // Only Z0 and W0 records show their real status; all others always show success. A
            // status outside the three matched ones is shown as it comes, in black.
            if (StringUtils.isNotEmpty(payRecord.TI_PCATE) && (payRecord.TI_PCATE.equals("Z0") || payRecord.TI_PCATE.equals("W0"))) {
                if ((payStatus.equals("交易成功"))) {
                    myViewHolder.txtState.setText("交易成功");
                    myViewHolder.txtState.setTextColor(Color.parseColor("#228B22"));
                } else if (payStatus.equals("交易中")) {
                    myViewHolder.txtState.setText("交易中");
                    myViewHolder.txtState.setTextColor(Color.BLACK);

                } else if (payStatus.equals("交易失败")) {
                    myViewHolder.txtState.setText("交易失败");
                    myViewHolder.txtState.setTextColor(Color.RED);
                } else {
                    myViewHolder.txtState.setText(payStatus);
                    myViewHolder.txtState.setTextColor(Color.BLACK);
                }
            }
            else {
                myViewHolder.txtState.setText("交易成功");
                myViewHolder.txtState.setTextColor(Color.parseColor("#228B22"));
            }

            // Shows the creation time and the transaction number together in one text view.
            myViewHolder.txtTime.setText(payRecord.CRTTIME+" "+payRecord.TI_TXNO);


        }
        /**
         * Only codes 0, 1, 2 and 5 get a label; any other code returns an empty string.
         */
        public String getTxtType(String type) {
            String typeStr = "";
            switch (type) {
                case "0":
                    typeStr = "充值";
                    break;
                case "1":
                    typeStr = "提现";
                    break;
                case "2":
                    typeStr = "平台交易";
                    break;
                case "5":
                    typeStr = "平台退款";
                    break;
            }
            return typeStr;
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }
        /**
         * Example: 10 rows plus a load-more page of 10 gives 20; after a refresh, the next page of
         * 10 leaves 10. Each call redraws the whole list.
         */
        public void addBean(List<PayRecordBean.PayRecord> data) {
            if(ifsClear) {
                datas.clear();
                ifsClear=false;
            }
            datas.addAll(data);
            notifyDataSetChanged();
        }
        /**
         * Holds one row's views; its fields are filled by the row binding class when the holder is
         * created.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_pay_record_txt_type)
            TextView txtType;
            @BindView(R.id.item_pay_record_txt_time)
            TextView txtTime;
            @BindView(R.id.item_pay_record_txt_money)
            TextView txtMoney;
            @BindView(R.id.item_pay_record_image_type)
            ImageView imageView;
            @BindView(R.id.item_pay_record_txt_state)
            TextView txtState;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }

}
