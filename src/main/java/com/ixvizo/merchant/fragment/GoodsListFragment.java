/*
 * Shows the products of one category as two linked lists and passes quantity changes up to the
 * hosting order activity. On creation the fragment downloads the category's groups and products
 * and flattens them into a Head per group and a Data per product. The left list shows one row per
 * group, with the selected group drawn as an image. The right sticky-header list shows only the
 * products of the selected group, read from selectDataList. Amounts shown on each row come from
 * the activity's maplist, keyed by product code, and each change is sent back through
 * OrderStep1Activity.addProds, so the host must be that activity.
 */
package com.ixvizo.merchant.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.bean.GoodsBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.entity.Prods;
import com.ixvizo.merchant.ui.OrderStep1Activity;
import com.ixvizo.merchant.utils.ScreenUtils;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.AmountView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.ScreenUtil;

public class GoodsListFragment extends BaseFragment implements View.OnClickListener,
        AlertDialog.OnDialogButtonClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    StickyListHeadersListView mSlh;
    ListView mLv;
    TextView txtNoData;
    private MyHeadAdapter headAdapter;
    private MyGroupAdapter groupAdapter;

    /**
     * dataList holds every product of every group in server order, and selectDataList holds the
     * subset for the selected group that the right list displays.
     */
    private List<Data> dataList = new ArrayList<>();
    private List<Data> selectDataList = new ArrayList<>();
    private List<Head> headList = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();
    public ClassifyBean.Classify classify;
    public List<GoodsBean.Goods> data;
    /**
     * Product code to cart entry, taken from the hosting activity and read when rows are drawn to
     * show their current amount.
     */
    public Map<String, Prods> maplist = new HashMap<>();

    public Login logininfo = AppApplication.getInstance().getLoginInfo();

    /**
     * The category travels as a Serializable under the key "classify" so it is still there when
     * the fragment is recreated, and onCreate reads it back.
     */
    public static GoodsListFragment createInstance(ClassifyBean.Classify classify) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        Bundle b = new Bundle();
        b.putSerializable("classify", classify);
        goodsListFragment.setArguments(b);
        return goodsListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapters must exist before any response reaches updateData, which notifies them.
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_goods_list);
        mSlh = (StickyListHeadersListView) findViewById(R.id.slh);
        mLv = (ListView) findViewById(R.id.lv);
        txtNoData = (TextView) findViewById(R.id.txt_nodata);

        headAdapter = new MyHeadAdapter();
        mLv.setAdapter(headAdapter);

        groupAdapter = new MyGroupAdapter();
        mSlh.setAdapter(groupAdapter);

        mLv.setOnItemClickListener(this);

        initView();
        initData();
        initEvent();

        // view is the root set up by setContentView in the base fragment.
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //使用getArguments()获取参数时需要判断bundle是否有值(避免出现significant error)
        Bundle bundle = getArguments();
        // The request starts here, before onCreateView has built the adapters, and the response
        // handler relies on them being in place by then.
        if (bundle != null) {
            classify = (ClassifyBean.Classify) bundle.getSerializable("classify");
            requestGoods(classify.FSC_CODE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Tapping a group on the left refilters the right list. For example, tapping row 2 keeps only
     * products whose headId is 2, rereads maplist so their amounts match the activity's cart, and
     * switches between the list and the empty text. isScroll is cleared so the highlight just
     * chosen is not moved again until the user scrolls.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("GoodsFragemnt","左边条目被点击了");
        headAdapter.setSelectedPosition(position);
        selectDataList.clear();
        if (dataList != null && dataList.size() > 0){
            for (Data data:dataList){
                if (data.headId == position){
                    selectDataList.add(data);
                }
            }
        }
        OrderStep1Activity orderStep1Activity = (OrderStep1Activity) getActivity();
        maplist = orderStep1Activity.maplist;
        setNodata();
        isScroll = false;
    }

    /**
     * Adapter for the left group list, one row per Head in headList.
     */
    private class MyHeadAdapter extends BaseAdapter {

        //表示需要选中的位置
        private int mSelectedPosition;

        @Override
        public int getCount() {
            return headList != null ? headList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return headList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        //选中的条目显示图片，其余条目显示文字
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (position == mSelectedPosition) {
                // The selected row is 94dp tall and shows the group image, or a fallback image
                // when the group has no image path. The other rows are 130-pixel text cells.
                int height = ScreenUtils.dip2px(getContext(), 94);
                ImageView iv = new ImageView(getContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                iv.setLayoutParams(params);
                iv.setPadding(10, 10, 10, 10);
                String url = headList.get(position).FSP_IMG;
                if(StringUtils.isNotEmpty(url)){
                    // The stored image path is relative and is joined to the product image base
                    // address.
                    String urls = Urlconfig.PRODIMAGE+url;
                    Glide.with(context)
                            .load(urls)
                            .error(R.mipmap.iv_diaodeng2)
                            .into(iv);
                }
                else{
                    iv.setImageResource(R.mipmap.iv_diaodeng2);
                }

                view = iv;

            } else {
                TextView tv = new TextView(getContext());
                tv.setText(headList.get(position).info);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 130));
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(12);
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.bg_order_type_normal);
                view = tv;
            }

            return view;
        }

        /**
         * The list is redrawn only when the selection actually changes, so repeated taps or scroll
         * events on the same group do no extra work.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (mSelectedPosition != selectedPosition) {
                this.mSelectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Adapter for the right list over selectDataList. The sticky headers come from the Head of
     * each product's group.
     */
    public class MyGroupAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public long getHeaderId(int position) {
            // Consecutive products with the same group index return the same id, so the library
            // shows one header above each group's run of products.
            return selectDataList.get(position).headId;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            Data data = selectDataList.get(position);
            Head head = headList.get(data.headIndex);
            TextView tv = new TextView(getContext());
            tv.setText(head.info);
            tv.setBackgroundColor(getResources().getColor(R.color.gray_interest));
            int height = ScreenUtil.dip2px(getActivity(), 30);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            tv.setLayoutParams(p);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return tv;
        }

        @Override
        public int getCount() {
            return selectDataList != null ? selectDataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through the view holder stored in the tag, so every field is overwritten
         * on each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_goods_list, null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            final Data data = selectDataList.get(position);
            myViewHolder.goodsListTxtName.setText(data.FSP_NAME);
            myViewHolder.goodsListTxtPrice.setText("¥" + Utils.getDecimal(data.FSP_PRICE));
            // An amount of 0 is shown when maplist is null or has no entry for this product code.
            int sp_num = 0;
            if(maplist != null){
                Prods prods = maplist.get(data.FSP_CODE);
                if(prods != null){
                    sp_num = prods.sp_num;
                }
            }
            myViewHolder.goodsListAmountView.setText(""+sp_num);
            // The listener is replaced on every bind, so a reused row never reports changes for
            // the product it showed before. The product is read again at change time using the
            // captured position.
            myViewHolder.goodsListAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    Data data = selectDataList.get(position);
                    setAddData(data,amount);


                }
            });

            return convertView;
        }


        public class MyViewHolder {
            @BindView(R.id.item_goods_list_txt_name)
            TextView goodsListTxtName;
            @BindView(R.id.item_goods_list_txt_price)
            TextView goodsListTxtPrice;
            @BindView(R.id.item_goods_list_amountView)
            AmountView goodsListAmountView;

            MyViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * One group from the server. info is its display name, and groupFirstIndex is the position of
     * its first product in dataList.
     */
    class Head {
        public String FST_CODE;
        public int FST_ORD;
        public String FST_NAME;
        public String FSP_IMG;
        String info;
        int groupFirstIndex;
    }

    /**
     * One product. headId and headIndex both hold the position of its group in headList.
     */
    class Data {
        public int headId;
        public int headIndex;
        public String info;
        public String FSP_FSA_LVL;
        public String FSP_FST_CODE;
        public String FSP_SPEC;
        public String FSP_CODE;
        public float FSP_COST;
        public String FSP_NAME;
        public String FSP_IMG;
        public float FSP_PRICE;
        public String FSP_FSA_ISTST;
        public String FSP_ORD;
    }

    /**
     * Asks for the products of one category at the account level of the logged-in user. The
     * progress dialog is dismissed in both callbacks, but only while the fragment is still
     * attached.
     */
    public void requestGoods(String fscCode) {
        showProgressDialog("加载中...");
        params.clear();
        params.put("fsc_code", fscCode);
        params.put("fsa_lvl", logininfo.FSA_LVL);
        HttpInfo info = HttpInfo.Builder()
                .setUrl(Urlconfig.LISTSERPRODBYFSCCODE)
                .addParams(params)
                .build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) return;
                dismissProgressDialog();
                Gson gson = new Gson();
                GoodsBean mBean = gson.fromJson(info.getRetDetail(), GoodsBean.class);
                // Only a response code equal to "0000" counts as success. Any other code shows the
                // server's message.
                if ("0000".equals(mBean.code)) {
                    data = mBean.data;
                    if (data != null) {
                        updateData();
                    }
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

    /**
     * Flattens the server groups into headList and dataList and then selects group 0. For example,
     * groups with 3 and 2 products give products 0 to 2 with headId 0 and products 3 and 4 with
     * headId 1, and groupFirstIndex is 0 for the first group and 3 for the second.
     */
    public void updateData() {

        for (int j = 0; j < data.size(); j++) {//这里账户的大小是组头的个数
            GoodsBean.Goods goods = data.get(j);//这里是取出组头
            Head head = new Head();
            head.info = goods.FST_NAME;
            head.FST_ORD = goods.FST_ORD;
            head.FST_CODE = goods.FST_CODE;
            head.FST_NAME = goods.FST_NAME;
            head.FSP_IMG = goods.FST_IMG;
            headList.add(head);

            for (int i = 0; i < goods.FST_PROD_LIST.size(); i++) {
                GoodsBean.Attribute attribute = goods.FST_PROD_LIST.get(i);
                Data data = new Data();
                data.headId = j;
                data.headIndex = j;
                data.info = attribute.FSP_NAME;
                data.FSP_FSA_LVL = attribute.FSP_FSA_LVL;
                data.FSP_FST_CODE = attribute.FSP_FST_CODE;
                data.FSP_SPEC = attribute.FSP_SPEC;
                data.FSP_CODE = attribute.FSP_CODE;
                data.FSP_COST = attribute.FSP_COST;
                data.FSP_NAME = attribute.FSP_NAME;
                data.FSP_PRICE = attribute.FSP_PRICE;
                String fspImage = attribute.FSP_IMG;
                // A missing image, or one sent as the text "null", is stored as an empty string.
                if(fspImage==null||fspImage.equals("null")){
                    data.FSP_IMG = "";
                }
                else{
                    data.FSP_IMG = fspImage;
                }
                data.FSP_FSA_ISTST = attribute.FSP_FSA_ISTST;
                data.FSP_ORD = attribute.FSP_ORD;
                if (i == 0) {
                    // Recorded before the add, so it is the flat index of the group's first
                    // product. A group with no products keeps 0.
                    head.groupFirstIndex = dataList.size();
                }
                dataList.add(data);
            }
        }
        // Shows the first group's products to start, matching the left list's default selection of
        // row 0.
        if (dataList != null && dataList.size() > 0){
            for (Data data:dataList){
                if (data.headId == 0){
                    selectDataList.add(data);
                }
            }
        }

        setNodata();
        headAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the right list when the current group has products, and the empty-state text
     * otherwise. The group adapter is notified in both cases so rows pick up new data and amounts.
     */
    private void setNodata() {
        if (selectDataList != null && selectDataList.size() > 0) {
            mSlh.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        } else {
            mSlh.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Set by any scroll state change and cleared by a tap on the left list. It limits scroll
     * syncing to user-driven scrolling.
     */
    private boolean isScroll = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScroll = true;
    }

    /**
     * Maps the first visible product to its group and highlights that group on the left. The left
     * list is moved only when the group sits at or beyond its visible edges. For example, with
     * rows 2 to 6 visible, group 4 causes no jump, while group 2 or group 7 calls setSelection.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isScroll) {
            Data data = dataList.get(firstVisibleItem);//滚动下一条目的数据获取
            headAdapter.setSelectedPosition(data.headIndex);//点亮该条目
            int firstVisiblePosition = mLv.getFirstVisiblePosition();//第一个条目的位置
            int lastVisiblePosition = mLv.getLastVisiblePosition();//最后一个条目的位置
            if (data.headIndex <= firstVisiblePosition || data.headIndex >= lastVisiblePosition) {
                mLv.setSelection(data.headIndex);
            }
        }
    }

    /**
     * Builds a cart entry from the category, the product's group and the product, and passes it to
     * the activity, which owns the cart. classify is set in onCreate, so this needs the fragment's
     * arguments to have been present.
     */
    public void setAddData(Data data, int amount) {
        Head head = headList.get(data.headIndex);
        Prods prods = new Prods();
        prods.sp_num = amount;
        prods.sp_fsc_name = classify.FSC_NAME;
        prods.sp_fsc_code = classify.FSC_CODE;
        prods.sp_fst_name = head.FST_NAME;
        prods.sp_fst_code = head.FST_CODE;
        prods.sp_fsp_name = data.FSP_NAME;
        prods.sp_fsp_code = data.FSP_CODE;
        prods.sp_fsp_cost = data.FSP_COST;
        prods.sp_fsp_img = data.FSP_IMG;
        prods.sp_fsp_price = data.FSP_PRICE;
        prods.uptuser = logininfo.SU_CODE;

        OrderStep1Activity orderStep1Activity = (OrderStep1Activity) getActivity();
        orderStep1Activity.addProds(prods);

    }

    /**
     * Rereads the cart from the hosting activity and redraws the product rows so their amounts
     * follow it.
     */
    public void setSelectData(Map<String, Prods> maplist) {
        OrderStep1Activity orderStep1Activity = (OrderStep1Activity) getActivity();
        this.maplist = orderStep1Activity.maplist;
        setNodata();

    }


}
