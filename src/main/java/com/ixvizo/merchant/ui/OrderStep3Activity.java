/*
 * Runs the last step of placing an order: the user adds up to five photos and a remark, sees an
 * optional coupon loaded from the server, and submits. saveOrder uploads any photos first
 * (imagesUpload, then saveData) and then posts the order in insertsoinfo. The order reply sets
 * siCode and scPoCost, which every later payment call reads. A free order settles at once through
 * requestPay; otherwise requestBalance opens PayDialog, whose callbacks pay by balance
 * (requestPay) or start a third-party payment (request). A result with request code 6568 then
 * starts polling requestPayState. The order itself is the app-wide OrderInfo from AppApplication,
 * which this screen fills in before each serialization.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.BalanceBean;
import com.ixvizo.merchant.bean.CouponBean;
import com.ixvizo.merchant.bean.CouponDetailBean;
import com.ixvizo.merchant.bean.ImageBean;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.bean.OrderInsterBean;
import com.ixvizo.merchant.bean.OrderPayStateBean;
import com.ixvizo.merchant.bean.RequestPayBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.entity.Imageinfo;
import com.ixvizo.merchant.entity.OrderInfo;
import com.ixvizo.merchant.ui.dialog.PayDialog;
import com.ixvizo.merchant.ui.main.AlbumActivity;
import com.ixvizo.merchant.utils.Base64Tools;
import com.ixvizo.merchant.utils.BitmaUtils;
import com.ixvizo.merchant.utils.DialogUtils;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.umf.pay.plugin.UmfPayment;
import com.umf.pay.sdk.UmfRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.util.ScreenUtil;

/**下单步骤3
 */
public class OrderStep3Activity extends BaseActivity implements OnBottomDragListener,  PayDialog.OnSelectPayClick{

    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;

    @BindView(R.id.order_step3_gridview)
    public GridView gridView;
    @BindView(R.id.order_step3_txt_num)
    TextView txtRemarkNum;
    @BindView(R.id.order_step3_txt_remakr)
    EditText edtRemakr;
    @BindView(R.id.order_step3_txt_coupon_money)
    TextView txtCouponMoney;
    @BindView(R.id.order_step3_txt_coupon_name)
    TextView txtCouponName;
    @BindView(R.id.order_step3_txt_coupon_validity)
    TextView txtValidity;
    @BindView(R.id.order_step3_txt_coupon_full)
    TextView txtCouponFull;
    @BindView(R.id.order_step3_txt_coupon_remark)
    TextView txtCouponRemark;
    @BindView(R.id.order_step3_txt_images_count)
    TextView txtImagesCount;
    /**
     * Enabled or disabled by requestCoupon depending on whether the order reaches the coupon
     * threshold; its checked state decides whether the coupon id is sent.
     */
    @BindView(R.id.order_step3_checkbox_coupon)
    CheckBox checkboxCoupon;
    /**
     * Hidden until requestCoupon succeeds, so saveOrder uses its visibility as the sign that
     * coupon holds a loaded value.
     */
    @BindView(R.id.order_step3_ly_coupon)
    LinearLayout lyCoupon;
    @BindView(R.id.view_order_cat_txt_coupon)
    TextView txtCouponInfo;

    @BindView(R.id.view_order_cat_txt_startprice)
    TextView txtStartPrice;
    @BindView(R.id.view_order_cat_btn_num)
    TextView txtNum;
    @BindView(R.id.view_order_cat_txt_discount_price)
    TextView txtDiscountPrice;
    @BindView(R.id.view_order_cat_txt_original_price)
    TextView txtOriginalPrice;

    @BindView(R.id.view_order_states_btn_type2)
    Button btnType2;
    @BindView(R.id.view_order_states_btn_type3)
    Button btnType3;
    @BindView(R.id.view_order_cat_btn_order)
    Button btnOrder;

    /**
     * The order button runs saveOrder only when Utils.isFastClick returns true, which guards
     * against double submission; the coupon checkbox redraws the price with or without the
     * discount.
     */
    @OnClick({R.id.view_title_btn_breck, R.id.view_order_cat_btn_order, R.id.order_step3_checkbox_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            case R.id.view_order_cat_btn_order:

                if(Utils.isFastClick()) saveOrder();
                break;
            case R.id.order_step3_checkbox_coupon:
                if(checkboxCoupon.isChecked()){
                    setDataMoney(true);
                }else{
                    setDataMoney(false);
                }
                break;
        }
    }

    /**
     * Shared with the rest of the app through AppApplication; this screen writes remarks, sc_qc_id
     * and remarkp into it before sending it as JSON.
     */
    public OrderInfo orderInfo = AppApplication.getInstance().getOrderInfo();
    public Login loginInfo = AppApplication.getInstance().getLoginInfo();
    /**
     * Null until requestCoupon receives a "0000" reply; every coupon read runs only after that
     * point.
     */
    public CouponBean.Coupon coupon;
    private MyAdapter adapter;
    /**
     * Holds the selected photo paths followed by the "bg_item_add" marker, which the adapter draws
     * as the add tile, so the real photo count is size() - 1.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Reused by requestCoupon and requestPay, each of which clears it before filling it; the
     * polling and payment calls build their own maps instead.
     */
    private Map<String, String> params = new HashMap<String,String>();
    private int img_limit = 5;
    /**
     * Thumbnail cache keyed by file path, filled lazily by the adapter and trimmed when a photo is
     * removed.
     */
    public Map<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
    /**
     * Order code returned by insertsoinfo; payment, polling and the success screen all identify
     * the order by it.
     */
    public String siCode;
    public String channel = "";
    /**
     * Payable amount returned by insertsoinfo; zero or less means the order needs no payment step.
     */
    public float scPoCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind before initView, which touches bound buttons; initData then fills
        // the bound views.
        setContentView(R.layout.activity_order_step3, this);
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
        gridView = (GridView) findView(R.id.order_step3_gridview);
        btnType2.setBackgroundResource(R.drawable.bg_circular_sel);
        btnType3.setBackgroundResource(R.drawable.bg_circular_sel);
        btnOrder.setText("立即下单");
    }

    @Override
    public void initData() {
        txtTitle.setText("备注信息");

        // The marker goes in first so an empty grid still shows one add tile.
        images.add("bg_item_add");
        adapter = new OrderStep3Activity.MyAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Checked once here; onSelectAlipay reads the stored flag instead of checking again.
        isfAlipay = Utils.checkAliPayInstalled(this);
        // Asynchronous; the coupon panel and any discount appear only when the reply arrives.
        requestCoupon();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the add tile opens the album picker, with img_limit as the maximum; tapping
                // an existing photo does nothing.
                if(images.get(position).equals("bg_item_add")) {
                    AlbumActivity.start(OrderStep3Activity.this, img_limit, 1, true, true, false, images);
                }
            }
        });

        float minMoney =AppApplication.getInstance().getMinMoney();
        txtStartPrice.setText("起步价：¥"+ Utils.moneyStr(minMoney));
        txtNum.setText(String.valueOf(orderInfo.pCount));
        txtDiscountPrice.setText("¥"+Utils.getDecimal(orderInfo.si_cost));
        // The struck-through original price shows only when there is a discount, e.g. si_cost 80
        // and originalPrice 100 show ¥80 with a struck ¥100.
        if(orderInfo.si_cost<orderInfo.originalPrice){ //显示划线
            txtOriginalPrice.setVisibility(View.VISIBLE);
            txtOriginalPrice.setText("¥"+Utils.getDecimal(orderInfo.originalPrice));
            txtOriginalPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);

        }


        edtRemakr.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length as "n/100" after every edit.
                txtRemarkNum.setText(edtRemakr.getText().toString().length() + "/100");
            }

        });

    }

    /**
     * Redraws the payable amount with the coupon applied (true) or without it (false). The true
     * branch reads coupon, so it may run only after requestCoupon has loaded one. The checkbox
     * that triggers it sits inside lyCoupon, which becomes visible only at that point.
     */
    public void setDataMoney(boolean isf){

        if(isf){
            txtCouponInfo.setVisibility(View.VISIBLE);
            txtNum.setText(String.valueOf(orderInfo.pCount));
            // Worked cases: si_cost 80 with a coupon of 20 gives 60 and "(优惠20)"; si_cost 30 with
            // a coupon of 50 gives -20, so the price is clamped to 0 and the discount shown is the
            // full 30.
            float money = orderInfo.si_cost-coupon.ACR_ACI_COST;
            if(money<0){
                txtDiscountPrice.setText("¥"+Utils.getDecimal(0f));
                txtCouponInfo.setText("(优惠"+ Utils.getDecimal(orderInfo.si_cost)+")");
            }else{
                txtDiscountPrice.setText("¥"+ Utils.getDecimal(money));
                txtCouponInfo.setText("(优惠"+ Utils.getDecimal(coupon.ACR_ACI_COST)+")");
            }
        }else{
            txtCouponInfo.setVisibility(View.GONE);
            txtNum.setText(String.valueOf(orderInfo.pCount));
            txtDiscountPrice.setText("¥"+ Utils.getDecimal(orderInfo.si_cost));
        }

    }

    @Override
    public void initEvent() {


    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    public void saveOrder(){

        // getText().toString() never yields null, so the branch really tells an empty remark from
        // a typed one and stores "" for empty.
        String remark = edtRemakr.getText().toString();
        if (remark != null && remark.length() >= 1) {
            orderInfo.remarks = remark;
        }else{
            orderInfo.remarks = "";
        }

        // The coupon id is sent only if a coupon was loaded and is still ticked; otherwise an
        // empty id clears any value left in the shared orderInfo.
        if(lyCoupon.getVisibility()==View.VISIBLE&&checkboxCoupon.isChecked()){
            orderInfo.sc_qc_id = String.valueOf(coupon.ACR_ID);
        }else{
            orderInfo.sc_qc_id = "";
        }

        // Stays open across the whole chain; whichever callback ends it, with an error or the pay
        // dialog, dismisses it.
        showProgressDialog("加载中");
        // More than one entry means at least one real photo besides the add marker.
        if(images != null && images.size()>1) { //用户添加的图片
            List<Imageinfo> list = new ArrayList<Imageinfo>();
            for (String path : images) {
                if (!path.equals("bg_item_add")) {
                    File file = new File(path);
                    // Paths whose file no longer exists are skipped, so the uploaded list can be
                    // shorter than the selection.
                    if (file.exists()) {
                        // Takes the text after the last dot, e.g. "/sdcard/a/b.jpg" gives "jpg"; a
                        // path with no dot yields the whole path, because lastIndexOf returns -1.
                        String ext = path.substring(path.lastIndexOf(".") + 1);//文件后缀 不包含 .

                        Imageinfo imageinfo = new Imageinfo();
                        imageinfo.ext = ext;
                        // The image body is the string from BitmaUtils.bitmapToString passed
                        // through Base64Tools.encode.
                        imageinfo.content = Base64Tools.encode(BitmaUtils.bitmapToString(path));
                        imageinfo.type = "other";
                        list.add(imageinfo);
                    }
                }
            }
            // Serialized with fastjson; the upload reply's URLs go into remarkp through saveData
            // before the order is posted.
            String jsonstring = JSON.toJSONString(list);//获取到json字符串
            imagesUpload(jsonstring);

        }else{
            // Cleared because orderInfo is shared and may still hold photo URLs from an earlier
            // submission.
            orderInfo.remarkp = "";
            String jsonstring = JSON.toJSONString(orderInfo);//获取到json字符串
            insertsoinfo(jsonstring);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//回来处理

        if(Activity.RESULT_OK == resultCode ) {
            switch (requestCode) {
                // Request code 66 is handled as the album result; the returned "outputList"
                // replaces the whole selection.
                case 66://相册
                    images.clear();
                    images.addAll((ArrayList<String>) data.getSerializableExtra("outputList"));
                    // Counted before the marker is appended, e.g. three chosen photos show "(3/5)"
                    // while the list ends up with four entries.
                    txtImagesCount.setText("("+images.size()+"/5)");

                    images.add("bg_item_add");

                    adapter.notifyDataSetChanged();
                    // The grid gets an explicit height, so it has to be recomputed whenever the
                    // number of tiles changes.
                    setGridViewHeightByChildren(gridView);
                    break;
            }
        }else{
            switch (requestCode) {
                case 66://相册
                    // images still ends with the "bg_item_add" placeholder
                    txtImagesCount.setText("("+(images.size()-1)+"/5)");
                    break;
            }
        }

        // Handled whatever the result code is; polling starts after the initial two-second delay.
        if (requestCode==6568){ // 处理支付
            showProgressDialog("加载中...");
            handler.postDelayed(runnable, time);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Delay before the next poll: 2000 ms for the first two intervals, then 1000 ms.
     */
    int time = 2000;
    /**
     * Number of polls already sent; requestPayState reads it to detect the last one.
     */
    int count = 0;
    Handler handler = new Handler();
    /**
     * Trace: polls go out at about 2 s, 4 s, then every second up to 10 s; the eighth run raises
     * count to 8 and does not reschedule, so eight requests are sent in all.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run () {
            requestPayState();
            count++;
            if(count>1){
                time=1000;
            }

            if(count>7){
                handler.removeCallbacks(runnable);
            }else{
                handler.postDelayed(this, time);
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending poll so the runnable does not fire after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onSelectBalance() {
        // Paying from the balance settles the order directly with siCode and scPoCost.
        requestPay();
    }

    @Override
    public void onSelectWechat() {
        showShortToast("微信支付");
    }

    private boolean isfAlipay = false;
    @Override
    public void onSelectAlipay() { //选择支付宝
        // channel is set before request runs, because request copies it into the payment SDK
        // request.
        channel = "alipay";
        if(isfAlipay){
            request(String.valueOf(scPoCost));
        }else{
            // Without the app, confirming the dialog goes to the success screen for the already
            // created order.
            DialogUtils.showDialog2(getActivity(), "提示", "请安装支付宝后继续支付操作", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = OrderSuccessActivity.createIntent(getActivity(), siCode);
                    toActivity(intent);
                    finish();
                }
            });
        }

    }

    @Override
    public void onDismiss() { //关闭
        // Closing the pay dialog leaves the order unpaid but created, and still goes to the
        // success screen with its code.
        Intent intent = OrderSuccessActivity.createIntent(getActivity(), siCode);
        toActivity(intent);
        finish();
    }

    /**
     * Reads and edits the activity's images list directly; callers must call notifyDataSetChanged
     * after any change.
     */
    private class MyAdapter extends BaseAdapter {
        public Context context;
        public MyAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int i) {
            return images.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final MyViewHolder myViewHolder;
            // Square tiles a third of the screen wide minus 20 px, e.g. a 1080 px screen gives 340
            // × 340.
            int defaultWidth = ScreenUtil.getScreenWidth(getActivity()) / 3 - 20;
            // Reuses recycled views through the holder stored as the tag, so each view is inflated
            // and sized only once.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_orderstep_imageview, null);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setLayoutParams(new AbsListView.LayoutParams(defaultWidth, defaultWidth));
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            final String path = images.get(position);
            // The add tile uses the bundled image and hides its close button; photos show a close
            // button.
            if(path.equals("bg_item_add")){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_item_add);
                myViewHolder.imageView.setImageBitmap(bitmap);
                myViewHolder.ivClose.setVisibility(View.GONE);
            }else{
                // A thumbnail is decoded once per path and served from bitmapList afterwards.
                Bitmap bitmap = bitmapList.get(path);
                if(bitmap!=null){
                    myViewHolder.imageView.setImageBitmap(bitmap);
                }else{
                    bitmap = BitmaUtils.getImageThumbnail(path);
                    bitmapList.put(path, bitmap);
                    myViewHolder.imageView.setImageBitmap(bitmap);
                }

                myViewHolder.ivClose.setVisibility(View.VISIBLE);
            }

            // Reattached on every bind so it always captures this row's current position and path.
            myViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(Utils.isFastClick()){
                        if(!path.equals("bg_item_add")) {
                            // The list shrinks by one and the counter excludes the marker, e.g.
                            // four entries (three photos) become three and show "(2/5)".
                            images.remove(position);
                            int count = images.size()-1;
                            txtImagesCount.setText("("+count+"/5)");

                            // Drops the cached thumbnail so a later reselection of the same path
                            // decodes it again.
                            bitmapList.remove(path);

                            adapter.notifyDataSetChanged();
                            setGridViewHeightByChildren(gridView);

                        }
                    }
                }
            });

            return convertView;
        }

        class MyViewHolder {

            public ImageView imageView;
            public ImageView ivClose;

            public MyViewHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.item_orderstep_imageview_iv);
                ivClose = (ImageView) view.findViewById(R.id.item_orderstep_imageview_close);
            }
        }
    }

    /**
     * Posts the JSON list of images; a "0000" reply carries on to saveData, and any other reply or
     * failure ends the chain with a toast.
     */
    public void imagesUpload(String content){
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.IMPUPLOADIMAGE).addParamJson(content).build();

        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                ImageBean mBean = gson.fromJson(info.getRetDetail(), ImageBean.class);
                if ("0000".equals(mBean.code)) {
                    saveData(mBean.data);
                }else{
                    dismissProgressDialog();
                    Toast.makeText(OrderStep3Activity.this,mBean.msg,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(OrderStep3Activity.this, info.getRetDetail(),Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Joins each returned afterUrl with a trailing ";", e.g. two images give "u1;u2;"; an empty
     * list gives "".
     */
    public void saveData(List<ImageBean.Image> data ){
        String remarkp = "";
        for (ImageBean.Image image:data) {
            remarkp+=image.afterUrl+";";
        }
        orderInfo.remarkp = remarkp;
        String jsonstring = JSON.toJSONString(orderInfo);//获取到json字符串
        insertsoinfo(jsonstring);//提交订单
    }

    /**
     * Posts the order JSON and reads si_code and sc_po_cost from the reply's data map; those two
     * values drive every payment call that follows.
     */
    public void insertsoinfo(String content){

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.INSERTSOINFO).addParamJson(content).build();

        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                Gson gson = new Gson();
                OrderInsterBean mBean = gson.fromJson(info.getRetDetail(), OrderInsterBean.class);
                if ("0000".equals(mBean.code)) {
                    siCode = mBean.data.get("si_code");
                    scPoCost = Float.parseFloat(mBean.data.get("sc_po_cost"));

                    // A payable amount of zero or less skips the pay dialog; requestPay then marks
                    // the order settled without a toast or balance change, since those need
                    // scPoCost > 0.
                    if(scPoCost<=0){// 跳转到支付成功
                        dismissProgressDialog();
                        requestPay();
                     }else{
                        // The progress dialog stays up here until requestBalance replies.
                        requestBalance();
                    }
                }else{
                    dismissProgressDialog();
                    Toast.makeText(OrderStep3Activity.this,mBean.msg,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(OrderStep3Activity.this, info.getRetDetail(),Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads the user's coupon by su_code; the reply is parsed as ResponBean to check the code,
     * then parsed again as CouponDetailBean for the coupon.
     */
    public void requestCoupon(){//加载优惠券
        params.clear();
        params.put("su_code", loginInfo.SU_CODE);
        showProgressDialog("加载中...");
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETACTCPRECORDBYSUCODE).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean bean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(bean.code)) {
                    CouponDetailBean mBean = gson.fromJson(info.getRetDetail(), CouponDetailBean.class);
                    lyCoupon.setVisibility(View.VISIBLE);
                    coupon = mBean.data.actCpRecor;

                    // Example: ACI_LTVAL 100 with si_cost 80 disables the checkbox and leaves it
                    // unticked, so the full price stands; at si_cost 100 or more the coupon is
                    // applied and ticked.
                    if(coupon.ACI_LTVAL>orderInfo.si_cost){ //显示不可使用
                        checkboxCoupon.setEnabled(false);
                    }else{
                        setDataMoney(true);
                        checkboxCoupon.setChecked(true);
                    }

                    txtCouponMoney.setText("¥"+coupon.ACR_ACI_COST+"元");
                    txtCouponName.setText(coupon.ACR_ACI_COST+"元"+coupon.ACR_ACI_NAME);
                    // Keeps the first ten characters of the expiry string and replaces "-" with
                    // ".".
                    String validity ="有效期至："+ coupon.ACR_EXPDATE.substring(0,10).replace("-",".");
                    txtValidity.setText(validity);
                    txtCouponFull.setText("满"+coupon.ACI_LTVAL+"元可用");
                    txtCouponRemark.setText(coupon.ACI_LTDES);

                }

            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(OrderStep3Activity.this, info.getRetDetail(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Settles the order with si_code and si_money by GET; on "0000" it goes to the success screen,
     * and on any other code it stays here with the server message.
     */
    public void requestPay(){ //结算
        showProgressDialog("加载中...");

        params.clear();
        params.put("si_code", siCode);
        params.put("si_money", String.valueOf(scPoCost));

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.UPDATEORINFOBYBALANCE).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(mBean.code)) {
                    if(scPoCost>0) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Deducts the paid amount from the cached balance so later screens see it
                        // without a refetch.
                        AppApplication.getInstance().balance = AppApplication.getInstance().balance-scPoCost;
                    }
                    Intent intent = OrderSuccessActivity.createIntent(getActivity(), siCode);
                    toActivity(intent);
                    finish();
                }else{
                    Toast.makeText(getActivity(),mBean.msg,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(getActivity(),info.getRetDetail(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets an explicit grid height of rows × measured first-tile height + 50, e.g. 4 tiles in 3
     * columns give 2 rows; it needs at least one tile, which the add marker provides.
     */
    public static void setGridViewHeightByChildren(GridView gridView) {
        ListAdapter listAdaper = gridView.getAdapter();
        if (listAdaper != null) {
            int lineNum= (int) Math.ceil(listAdaper.getCount()/ (double)gridView.getNumColumns());
            View temp = listAdaper.getView(0, null, gridView);
            temp.measure(0, 0);
            int totalHeight = temp.getMeasuredHeight() * lineNum;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight+50;
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            gridView.setLayoutParams(params);
        }
    }


    /**
     * Builds a local params map rather than the shared one, because it runs repeatedly from the
     * polling runnable.
     */
    public void requestPayState(){ //验证支付状态
        Map<String,String> params = new HashMap<String,String>();
        params.put("si_code", siCode);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETISPAYBYSICODE).addParams(params).build();

        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                ResponBean bean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(bean.code)) {
                    OrderPayStateBean payStateBean = gson.fromJson(info.getRetDetail(), OrderPayStateBean.class);
                    String siIspay = payStateBean.data.get("SI_ISPAY");
                    // Only "1" counts as paid; that stops polling and opens the success screen.
                    if(StringUtils.isNotEmpty(siIspay)&&siIspay.equals("1")){
                        dismissProgressDialog();
                        handler.removeCallbacks(runnable);
                        Intent intent = OrderSuccessActivity.createIntent(getActivity(), siCode);
                        toActivity(intent);
                        finish();
                    }else{
                        // When an unpaid answer is handled while count is 8, the value set by the
                        // final poll, the user is told to check later and sent to the success
                        // screen.
                        if(count==8){
                            DialogUtils.showDialog2(getActivity(), "提示", "请稍后查询支付状态", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = OrderSuccessActivity.createIntent(getActivity(), siCode);
                                    toActivity(intent);
                                    finish();
                                }
                            });


                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed poll shows a toast, but the scheduled polls keep running.
                dismissProgressDialog();
                Toast.makeText(getActivity(),info.getRetDetail(),Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Asks the server to prepare a payment for siCode and passes the returned mer_id, trade_no,
     * amount and sign, with the chosen channel, to UmfPayment.pay.
     */
    public void request(String money) {
        Map<String, String> params = new HashMap<String, String>();
        showProgressDialog("加载中...");
        params.put("order_id", siCode);
        params.put("goods_inf", "支付");
        params.put("amount", "");
        params.put("mer_cust_id", loginInfo.SU_CODE);
        params.put("expand", "");
        params.put("mer_priv", "下单");

        params.put("ti_su_phon", loginInfo.SU_PHONE);
        params.put("ti_su_name", loginInfo.MR_NAME);
        params.put("ti_pcate", "Z0");
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.APPLY).addParams(params).build();

        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean bean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(bean.code)) {
                    RequestPayBean mBean = gson.fromJson(info.getRetDetail(), RequestPayBean.class);
                    UmfRequest request = new UmfRequest();
                    request.merId = mBean.data.mer_id;
                    request.merCustId = loginInfo.SU_CODE;
                    request.tradeNo = mBean.data.trade_no;
                    request.amount = String.valueOf(mBean.data.amount);
                    request.sign = mBean.data.sign;
                    request.channel = channel;
                    UmfPayment.pay(OrderStep3Activity.this, request);
                }else{
                    showShortToast(bean.msg);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(OrderStep3Activity.this, info.getRetDetail(),Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Every outcome opens the pay dialog; only a "0000" reply refreshes the cached balance,
     * otherwise the dialog shows the previously cached value.
     */
    public void requestBalance() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("su_code", loginInfo.SU_CODE);

        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETPATBALANCEBYSUCODE).addParams(params).build();

        OkHttpUtil.getDefault().doGetAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();

                BalanceBean mBean = gson.fromJson(info.getRetDetail(), BalanceBean.class);
                if ("0000".equals(mBean.code)) {
                    AppApplication.getInstance().balance = mBean.data.balance;
                    showPayDialog();

                }else{
                   showPayDialog();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                showPayDialog();
            }
        });
    }


    private void showPayDialog(){
        float balance = AppApplication.getInstance().balance;

        boolean isf;
        // Example: a balance of 50 against scPoCost 60 gives false, so PayDialog is told the
        // balance is not enough.
        if(balance>=scPoCost){ // 充足
            isf = true;
        }else{
            isf = false;
        }

        PayDialog payDialog =
                new PayDialog(getActivity(), R.style.ActionSheetDialogStyle, balance,isf);
        payDialog.setSelectItemClick(this);
        payDialog.show();
    }
}
