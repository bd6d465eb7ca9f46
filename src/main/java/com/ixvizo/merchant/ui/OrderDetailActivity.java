/*
 * Shows one order's details, taken from an OrderDetailsBean.OrderDetails that createIntent places
 * in the launching Intent under DATA. onCreate inflates the layout and binds the annotated views,
 * then initData reads the extra and fills each section: status label, cost, pickup style, customer
 * and worker contacts, a three-step progress track, the product list and any photos. Two inner
 * adapters supply the views: one feeds the product ListView from dataList, the other feeds the
 * photo GridView from images. Two height helpers then size those views to fit their full content.
 * Clicks expand or collapse the product list, dial the customer or worker, open a photo in
 * ImageShowActivity, or close the screen.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.OrderDetailsBean;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.ScreenUtil;

public class OrderDetailActivity extends BaseActivity implements OnBottomDragListener{
    /**
     * Extra key used by both createIntent and initData; if the two differ, initData finds no
     * order.
     */
    public static final String DATA = "orderDetails";
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.order_detail_txt_sicode)
    TextView txtSicode;
    @BindView(R.id.order_detail_txt_state)
    TextView txtState;
    @BindView(R.id.order_detail_txt_money)
    TextView txtMoney;
    @BindView(R.id.order_detail_txt_style)
    TextView txtStyle;
    @BindView(R.id.order_detail_txt_name)
    TextView txtName;
    @BindView(R.id.order_detail_txt_phone)
    TextView txtPhone;
    @BindView(R.id.order_detail_txt_appointments)
    TextView txtAppointments;
    @BindView(R.id.order_detail_txt_address)
    TextView txtAddress;
    @BindView(R.id.order_detail_txt_remark)
    TextView  txtRemark;
    @BindView(R.id.order_detail_txt_worker_qname)
    TextView txtWorkerQname;
    @BindView(R.id.order_detail_txt_worker_phone)
    TextView txtWorkerPhone;
    @BindView(R.id.view_order_states2_txt_create)
    TextView txtCreate;
    @BindView(R.id.view_order_states2_txt_receipt)
    TextView txtReceipt;
    @BindView(R.id.view_order_states2_txt_finish)
    TextView txtFinish;

    @BindView(R.id.order_detail_txt_pro_names)
    TextView txtProNames;
    @BindView(R.id.order_detail_iv_list)
    ImageView ivList;
    @BindView(R.id.order_detail_listview)
    ListView listview;

    @BindView(R.id.order_detail_txt_delivery_address)
    TextView txtDeliveryAddress;
    @BindView(R.id.order_detail_ly_delivery_address)
    LinearLayout lyDeliveryAddress;
    @BindView(R.id.order_detail_ly_worker_info)
    LinearLayout lyWorkerInfo;


    @BindView(R.id.view_order_states2_btn_create)
    Button btnCreate;
    @BindView(R.id.view_order_states2_btn_receipt)
    Button btnReceipt;
    @BindView(R.id.view_order_states2_btn_finish)
    Button btnFinish;

    @BindView(R.id.order_detail_gridview)
    GridView gridView;
    @BindView(R.id.order_detail_ly_show_image)
    LinearLayout lyShowImage;

    @BindView(R.id.order_detail_txt_reason)
    TextView txtReason;
    @BindView(R.id.order_detail_ly_reason)
    LinearLayout lyReason;



    /**
     * Full image URLs built by showImage, each one IMG_PATH followed by a non-empty name.
     * ImageAdapter reads this list directly, so it must be filled before the grid adapter is set.
     */
    private ArrayList<String> images = new ArrayList<>();

    /**
     * The order's products, taken from PROD_LIST in initData; MyAdapter reads its rows from here.
     */
    List<OrderDetailsBean.Prod> dataList;
    /**
     * One-line summary of the first product, kept so it can be put back when the expanded list is
     * collapsed.
     */
    private String proName;

    private OrderDetailsBean.OrderDetails orderDetails;

    /**
     * Stores the order as a Serializable extra, matching the getSerializableExtra read in
     * initData.
     */
    public static Intent createIntent(Context context, OrderDetailsBean.OrderDetails orderDetails) {
        return new Intent(context, OrderDetailActivity.class).putExtra(DATA, orderDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail, this);
        // Binding must come after setContentView, since it looks up the annotated ids in the
        // inflated layout; initData then relies on these bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();
    }

    /**
     * Gives the base class this activity as its context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {

    }
    @Override
    public void initData() {
        txtTitle.setText("订单详情");
        orderDetails = (OrderDetailsBean.OrderDetails) getIntent().getSerializableExtra(DATA);

        txtSicode.setText(orderDetails.SI_CODE);
        // Each of five status codes maps to a fixed label; any other code leaves the text as the
        // layout defines it.
        if (orderDetails.SI_STAT.equals("00")){
            txtState.setText("待派单");
        }else if(orderDetails.SI_STAT.equals("10")){
            txtState.setText("待接单");
        }else if(orderDetails.SI_STAT.equals("50")){
            txtState.setText("待完工");
        }else if(orderDetails.SI_STAT.equals("60")){
            txtState.setText("已完工");
        }else if(orderDetails.SI_STAT.equals("80")){
            txtState.setText("已结算");
        }
        txtMoney.setText("¥"+ Utils.getDecimal(orderDetails.SI_COST));
        // "0" hides the delivery address row. "1" and any other value show the row with
        // SI_INS_ADDRESS and choose one of the two pickup labels.
        if(orderDetails.SI_INS_ISTDOG.equals("0")){
            lyDeliveryAddress.setVisibility(View.GONE);
            txtStyle.setText("货已上门");
        }else{
            lyDeliveryAddress.setVisibility(View.VISIBLE);
            txtDeliveryAddress.setText(orderDetails.SI_INS_ADDRESS);
            if(orderDetails.SI_INS_ISTDOG.equals("1")){
                txtStyle.setText("门店提货");
            }else{
                txtStyle.setText("仓库提货");
            }
        }

        txtName.setText(orderDetails.SI_INS_NAME);
        txtPhone.setText(orderDetails.SI_INS_PHONE);
        // The appointment text is the day formatted by Utils.getDay, a space, then the time range
        // as received.
        String  time = Utils.getDay(orderDetails.SI_INS_RDATE) +" "+orderDetails.SI_INS_RRNG;
        txtAppointments.setText(time);
        // A null town becomes an empty string, because Java string concatenation would otherwise
        // put the literal "null" into the address. The parts are joined with no separator.
        String town ;
        if (orderDetails.SI_INS_TOWN != null){
            town = orderDetails.SI_INS_TOWN;
        }else{
            town = "";
        }
        String address  = orderDetails.SI_INS_PROVICE + orderDetails.SI_INS_CITY +orderDetails.SI_INS_COUNTY+town+ orderDetails.SI_INS_STREET;
        txtAddress.setText(address);

        if (StringUtils.isNotEmpty(orderDetails.REMARKS)){
            txtRemark.setText(orderDetails.REMARKS);
        }
        // The worker row is hidden for statuses "00" and "10". For other statuses, SI_CP_ISDIST
        // "1" shows the SI_MC contact and anything else shows the SI_CP contact, the same choice
        // the worker dial case makes.
        if (orderDetails.SI_STAT.equals("00") || orderDetails.SI_STAT.equals("10")){
            lyWorkerInfo.setVisibility(View.GONE);
        }else {
            if (orderDetails.SI_CP_ISDIST.equals("1")){
                txtWorkerQname.setText(orderDetails.SI_MC_NAME);
                txtWorkerPhone.setText(orderDetails.SI_MC_PHONE);
            }else {
                txtWorkerQname.setText(orderDetails.SI_CP_NAME);
                txtWorkerPhone.setText(orderDetails.SI_CP_PHONE);
            }
        }
        // Progress track: "00" or "10" marks only the create step, "50" marks create and receipt,
        // and every other code, including unmapped ones, marks all three steps with their times.
        if (orderDetails.SI_STAT.equals("00") || orderDetails.SI_STAT.equals("10")){
            btnCreate.setBackgroundResource(R.drawable.bg_circular_sel);
            txtCreate.setText(orderDetails.SI_CRTTIME);
        }else {
            if (orderDetails.SI_STAT.equals("50")){
                btnCreate.setBackgroundResource(R.drawable.bg_circular_sel);
                txtCreate.setText(orderDetails.SI_CRTTIME);
                btnReceipt.setBackgroundResource(R.drawable.bg_circular_sel);
                txtReceipt.setText(orderDetails.SI_RECTIME);
            }else {
                btnCreate.setBackgroundResource(R.drawable.bg_circular_sel);
                txtCreate.setText(orderDetails.SI_CRTTIME);
                btnReceipt.setBackgroundResource(R.drawable.bg_circular_sel);
                txtReceipt.setText(orderDetails.SI_RECTIME);
                btnFinish.setBackgroundResource(R.drawable.bg_circular_sel);
                txtFinish.setText(orderDetails.SI_FINTIME);
            }
        }

        dataList = orderDetails.PROD_LIST;

        // The collapsed summary uses only the first product, for example both name parts followed
        // by " ×2" for a quantity of 2.
        OrderDetailsBean.Prod prod = dataList.get(0);
        proName = prod.SP_FST_NAME + prod.SP_FSP_NAME+" ×"+prod.SP_NUM;
        txtProNames.setText(proName);

        // setAdapter must run before setListViewHeightBasedOnChildren, which reads the adapter
        // back and returns without resizing if none is set.
        MyAdapter myAdapter = new MyAdapter(OrderDetailActivity.this);
        listview.setAdapter(myAdapter);
        setListViewHeightBasedOnChildren(listview);

        // The photo section stays as the layout defines it unless REMARKP has text.
        if(StringUtils.isNotEmpty(orderDetails.REMARKP)){
            showImage(orderDetails.REMARKP);
        }

        // SC_REMARKS is shown only when SI_ISCTT is non-empty and equals "1"; otherwise the reason
        // row keeps its layout visibility.
        if(StringUtils.isNotEmpty(orderDetails.SI_ISCTT)){
            if (orderDetails.SI_ISCTT.equals("1")){
                txtReason.setText(orderDetails.SC_REMARKS);
                lyReason.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initEvent() {

    }
    /**
     * Whether the full product list is expanded; it starts collapsed and the list icon flips it.
     */
    public boolean isShow = false;
    /**
     * One handler for all the bound ids; each phone's icon and text share a single case.
     */
    @OnClick({R.id.order_detail_txt_phone,R.id.order_detail_iv_phone,R.id.view_title_btn_breck,
            R.id.order_detail_iv_list,R.id.order_detail_txt_worker_phone,R.id.order_detail_iv_worker_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck://返回
                finish();
                break;
            case R.id.order_detail_iv_list://项目列表
                // Expanding clears the summary and shows the ListView; collapsing hides it and
                // restores proName.
                if(!isShow){
                    txtProNames.setText("");
                    ivList.setImageResource(R.mipmap.ioc_list);
                    listview.setVisibility(View.VISIBLE);
                    isShow = true;
                }else{
                    listview.setVisibility(View.GONE);
                    isShow = false;
                    txtProNames.setText(proName);
                }
                break;
            case R.id.order_detail_iv_phone:
            case R.id.order_detail_txt_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+orderDetails.SI_INS_PHONE);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.order_detail_iv_worker_phone:
            case R.id.order_detail_txt_worker_phone:
                 String phone;
                // The constant comes first in equals, so a null SI_CP_ISDIST falls to the SI_CP
                // branch, matching the choice in initData.
                if ("1".equals(orderDetails.SI_CP_ISDIST)){
                    phone = orderDetails.SI_MC_PHONE;
                }else{
                    phone = orderDetails.SI_CP_PHONE;
                }
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                Uri data1 = Uri.parse("tel:"+phone);
                intent1.setData(data1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Builds image URLs from a semicolon-separated list. For example, "a.jpg;;b.jpg" splits into
     * three parts, the empty part is skipped, and images gets IMG_PATH+"a.jpg" and
     * IMG_PATH+"b.jpg".
     */
    private void showImage(final String paths) {
        final String[]path = paths.split(";");
        for(int i=0;i<path.length;i++){
            String url = path[i];
            if (StringUtils.isNotEmpty(url)){
                images.add(orderDetails.IMG_PATH+url);
            }
        }

        // With no usable names, the section stays hidden and no grid adapter is set.
        if(images.size()>0){
            lyShowImage.setVisibility(View.VISIBLE);
            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
            // The adapter must be set before setGridViewHeightByChildren, which reads it back to
            // measure the first cell.
            gridView.setAdapter(imageAdapter);
            //根据行数设置GridView的高度
            setGridViewHeightByChildren(gridView);
            imageAdapter.notifyDataSetChanged();
            //点击图片打开大图浏览
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The viewer receives the tapped position plus the raw path string and base
                    // URL, not the built URL list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("index",position);
                    bundle.putString("imgUrls",paths);
                    bundle.putString("website",orderDetails.IMG_PATH);

                    Intent intent = new Intent(getActivity(),ImageShowActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Grid adapter over images; each cell is a square RoundImageView that Glide loads.
     */
    private class ImageAdapter extends BaseAdapter {

        public Context context;

        public ImageAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return images!=null?images.size():0;
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each cell's side is a third of the screen width minus 120dp. For example, with a
            // 1080px screen and dip2px returning 360, each cell is 240px square.
            int w = ScreenUtil.getScreenWidth(getActivity());
            int defaultWidth = (w-ScreenUtil.dip2px(context,120))/3;
            MyViewHolder myViewHolder ;
            if(convertView == null){
                convertView =  View.inflate(context,R.layout.item_orderdetail_imageview,null);
                myViewHolder = new MyViewHolder(convertView);
                // The size is set only on newly inflated cells; recycled views keep the size they
                // were given then.
                convertView.setLayoutParams(new AbsListView.LayoutParams(defaultWidth, defaultWidth)); /*项item的布局参数设置*/
                convertView.setTag(myViewHolder);
            }else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            // Glide loads on every bind, so a recycled cell shows the URL for its new position.
            Glide.with(context).load(images.get(position)).into(myViewHolder.imageView);

            return convertView;
        }
        class MyViewHolder{
            public RoundImageView imageView;
            public MyViewHolder (View view){
                imageView = (RoundImageView) view.findViewById(R.id.item_orderstep_imageview_iv);
            }
        }

    }

    /**
     * List adapter over dataList, giving one row per product with its name, quantity and line
     * total.
     */
    private class MyAdapter extends BaseAdapter {


        public Context context;

        public MyAdapter(Context context){

            this.context = context;

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder ;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail,null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            }else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            OrderDetailsBean.Prod prod = dataList.get(position);
            // There are two spaces before × here, but one in the collapsed summary.
            myViewHolder.txtName.setText(prod.SP_FST_NAME+prod.SP_FSP_NAME+"  ×"+prod.SP_NUM);
            // The line total is unit cost times quantity; for example, cost 30 and quantity 2
            // gives 60, which Utils.getDecimal then formats.
            myViewHolder.txtMoney.setText("¥"+Utils.getDecimal(prod.SP_FSP_COST*prod.SP_NUM));

            return convertView;
        }
        class MyViewHolder{

            public TextView txtName;
            public TextView txtMoney;

            public MyViewHolder(View v){

                txtName =  (TextView) v.findViewById(R.id.item_order_detail_txt_name);

                txtMoney = (TextView) v.findViewById(R.id.item_order_detail_money);

            }



        }


    }

    /**
     * Sets the grid height to the number of rows times the first cell's height, at three cells per
     * row. For example, 7 images give 7/3 = 2 full rows plus one for the remainder, so 3 rows.
     */
    public void setGridViewHeightByChildren(GridView gridView) {
        ListAdapter listAdaper = gridView.getAdapter();
        if (listAdaper != null) {
            int lineNum = (listAdaper.getCount() / 3);
            if (listAdaper.getCount() % 3 > 0) {
                lineNum +=1;
            }
            // Measuring only the first cell is enough because getView gives every cell the same
            // square size.
            View listItem = listAdaper.getView(0, null, gridView);

            // 0 is an UNSPECIFIED measure spec, so the cell reports the size it wants.
            listItem.measure(0, 0);  // 计算子项View 的宽高
            int totalHeight = listItem.getMeasuredHeight()*lineNum;  // 统计出每一行的高度总和
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight ;
            // The cast requires the grid's parent to supply margin layout params; all four margins
            // are set to 10 pixels.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.setMargins(10,10,10,10);

            gridView.setLayoutParams(params);
        }
    }


    /**
     * Sizes the ListView to hold every row without scrolling. For example, three 120px rows with a
     * 2px divider give 360 + 2×2 = 364.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()
            // 返回的是item的个数
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        marginLayoutParams.setMargins(10,10,10,10);
        // listView.getdividerheight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Required by OnBottomDragListener; it does nothing here.
     */
    @Override
    public void onDragBottom(boolean rightToLeft) {

    }




}
