/*
 * Loads the merchant's customers in one request and shows them both as markers on an AMap map and
 * as rows in a list. onCreate binds the views, creates the MapView with the saved state and takes
 * its AMap before initData starts the request. The MapView is then driven through onResume,
 * onPause and onDestroy alongside the activity. On a success code the response fills mBean and
 * resultList, setmMapView draws the markers, and a new MyAdapter shows the same list.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.CustomerMapBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.utils.DateTimeUtil;
import com.ixvizo.merchant.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

//客户中心
public class CustomerMapActivity extends BaseActivity {
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    /**
     * The null start value is replaced when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.route_map)
    MapView mMapView = null;
    @BindView(R.id.customer_map_listview)
    ListView listView;

    private Map<String, String> params = new HashMap<>();
    private Login logininfo = AppApplication.getInstance().getLoginInfo();
    private CustomerMapBean mBean;
    /**
     * Read by MyAdapter on every call; null until the first successful response, and getCount
     * reports 0 for null.
     */
    public List<CustomerMapBean.Customer> resultList;

    /**
     * Taken from mMapView after its onCreate; setmMapView moves the camera through it.
     */
    private AMap aMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_map);
        // Must precede mMapView.onCreate, because mMapView is null until the binding assigns it.
        ButterKnife.bind(this);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        aMap = mMapView.getMap();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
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
        txtTitle.setText("客户中心");
        request();
    }

    @Override
    public void initEvent() {

    }

    @OnClick(R.id.view_title_btn_breck)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
        }
    }

    public void request() {

        showProgressDialog("加载中...");
        params.clear();
        params.put("mhc_su_code", logininfo.SU_CODE);
        // Page 1 with a page size of 50000 asks for all customers in one page; no later page is
        // ever requested.
        params.put("currentPage", "1");
        params.put("pageSize", "50000");

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.SELECTMRHSTINFO).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean responBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(responBean.code)) {
                    // Second parse of the same body; the first one only read code and msg.
                    mBean = gson.fromJson(info.getRetDetail(), CustomerMapBean.class);
                    resultList = mBean.data.resultList;
                    // The map is drawn before the list adapter is set, and both read the same
                    // list.
                    setmMapView();
                    // A new adapter is set on each successful load; it reads resultList directly.
                    MyAdapter myAdapter = new MyAdapter(getActivity());
                    listView.setAdapter(myAdapter);
                } else {
                    Toast.makeText(getActivity(), responBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(getActivity(), info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setmMapView() {
        // Non-empty list: the camera centres on the first customer at zoom 11, then every
        // customer, the first included, gets a marker. Null or empty list: a fixed centre at zoom
        // 3 and no markers.
        if (mBean.data.resultList != null && mBean.data.resultList.size() > 0) {
            CustomerMapBean.Customer bean = mBean.data.resultList.get(0);
            LatLng marker1 = new LatLng(bean.MHC_LAT, bean.MHC_LNG);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
            for (CustomerMapBean.Customer customer : mBean.data.resultList) {
                LatLng latlng = new LatLng(customer.MHC_LAT, customer.MHC_LNG);
                // Address is province, city and county, plus town only when not empty, then
                // street; e.g. "A","B","C", town "", street "D" gives "ABCD". getView builds the
                // row address by the same rule.
                String address = customer.MHC_PROVICE + customer.MHC_CITY + customer.MHC_COUNTY;
                if (StringUtils.isNotEmpty(customer.MHC_TOWN)) {
                    address += customer.MHC_TOWN;
                }
                address += customer.MHC_STREET;

                // Each marker is draggable and shows the customer name as its title and the built
                // address as its snippet.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latlng)//设置点位置
                        .draggable(true)//设置可拖拽
                        .title(customer.MHC_NAME)
                        .snippet(address)

                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.ioc_location2));
                //将标记添加到地图
                mMapView.getMap().addMarker(markerOptions);
            }
        } else {
            // Fallback used only when there are no customers; zoom 3 shows a wide area.
            LatLng marker1 = new LatLng(39.90403, 116.407525);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        }
    }

    /**
     * Reads the activity's resultList field, not a copy, so it sees whatever list that field holds
     * when the ListView asks.
     */
    public class MyAdapter extends BaseAdapter {

        public Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public Object getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // A row is inflated only when no recycled view is given, and its holder goes into the
            // view tag; recycled rows take the holder back from the tag, so the tag must always
            // hold a MyViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_map, null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            CustomerMapBean.Customer customer = resultList.get(position);
            myViewHolder.txtName.setText(customer.MHC_NAME);//客户名称
            // CRTTIME is shown as a date only, in yyyy-MM-dd form.
            myViewHolder.txtDate.setText(DateTimeUtil.toDateTimeString(customer.CRTTIME, "yyyy-MM-dd"));
            myViewHolder.txtPhone.setText(customer.MHC_PHONE);//电话
            // MHC_TMS followed by the character 次.
            myViewHolder.txtCount.setText(customer.MHC_TMS + "次");
            String address = customer.MHC_PROVICE + customer.MHC_CITY + customer.MHC_COUNTY;//所属省市县

            if (StringUtils.isNotEmpty(customer.MHC_TOWN)) {
                address += customer.MHC_TOWN;//所属镇
            }
            address += customer.MHC_STREET;//所属街道
            myViewHolder.txtAddress.setText(address);
            return convertView;
        }

        /**
         * Holds one row's five TextViews, filled by ButterKnife.bind from the row view through
         * CustomerMapActivity$MyAdapter$MyViewHolder_ViewBinding.
         */
        class MyViewHolder {
            @BindView(R.id.item_customer_map_txt_name)
            TextView txtName;
            @BindView(R.id.item_customer_map_txt_date)
            TextView txtDate;
            @BindView(R.id.item_customer_map_txt_phone)
            TextView txtPhone;
            @BindView(R.id.item_customer_map_txt_count)
            TextView txtCount;
            @BindView(R.id.item_customer_map_txt_address)
            TextView txtAddress;

            public MyViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
