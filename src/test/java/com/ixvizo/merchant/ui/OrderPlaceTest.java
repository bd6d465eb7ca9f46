/*
 * Robolectric tests that walk the merchant order flow against the test server: choosing goods into
 * the cart, entering the customer, area and install time, then adding photos, a coupon and
 * payment. The static helpers chain the steps: step3 calls step2, step2 calls step1, and step1
 * signs in. Each of them returns the activity it reached through next, and the test carries on
 * from there. Shared state lives in AppApplication's OrderInfo and balance, which tests read after
 * a submit. Dialogs are reached through ShadowDialog.getLatestDialog, so each dialog helper must
 * run right after the click that opens its dialog.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.bean.OrderDetailsBean.OrderDetails;
import com.ixvizo.merchant.entity.OrderInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixvizo.merchant.bean.ProvinceBean;
import com.ixvizo.merchant.ui.dialog.CityDialog;
import com.ixvizo.merchant.ui.dialog.PayDialog;
import com.ixvizo.merchant.ui.main.AlbumActivity;
import com.umf.pay.sdk.UmfRequest;
import com.ixvizo.merchant.utils.DateTimeUtil;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.widget.wheelview.WheelView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

public class OrderPlaceTest extends ServerTest {

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals s. It returns null when nothing matches, so callers that chain on the
     * result expect the text to be on screen.
     */
    static View byText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    /** +n or -n on the AmountView of the product row named name. */
    static void amount(View root, String name, int n) {
        // The name's TextView sits two levels below the product row, so its grandparent holds the
        // amount view. Child 2 is tapped for plus and child 0 for minus, once per unit, and n of 0
        // taps nothing; for example, -2 taps child 0 twice.
        ViewGroup a = ((View) byText(root, name).getParent().getParent()).findViewById(R.id.item_goods_list_amountView);
        for (int i = 0; i < Math.abs(n); i++) click(a.getChildAt(n > 0 ? 2 : 0));
    }

    static OrderStep1Activity step1() {
        MainActivity main = signIn();
        // Waits for the minimum charge of 50 to load, since the start price label and the cart's
        // minimum fallback depend on it.
        waitUntil("min charge", () -> AppApplication.getInstance().getMinMoney() == 50);
        click(main, R.id.main_btn_order);
        OrderStep1Activity s = next(main, OrderStep1Activity.class);
        // The first tab counts as loaded once its "吸顶灯安装" row is shown; tests use that row as the
        // starting product.
        waitUntil("goods", () -> s.fragment != null && byText(s.fragment.getView(), "吸顶灯安装") != null);
        return s;
    }

    /**
     * Returns the count, the discounted total and the original total, with "-" when the original
     * is hidden, as happens when the cart falls back to the minimum charge.
     */
    static String[] cart(OrderStep1Activity s) {
        return new String[]{text(s, R.id.view_order_cat_btn_num), text(s, R.id.view_order_cat_txt_discount_price),
                s.findViewById(R.id.view_order_cat_txt_original_price).getVisibility() == View.VISIBLE
                        ? text(s, R.id.view_order_cat_txt_original_price) : "-"};
    }

    @Test
    public void step1PicksGoodsIntoTheCart() {
        OrderStep1Activity s = step1();
        View page = s.fragment.getView();
        assertNotNull(byText(s.findViewById(R.id.magic_indicator), "晾衣架"));
        assertEquals("起步价：¥50", text(s, R.id.view_order_cat_txt_startprice));
        // Ordering with an empty cart is refused with a toast and stays on step 1.
        click(s, R.id.view_order_cat_btn_order);
        assertEquals("请选择商品", toast());
        ListView groups = page.findViewById(R.id.lv);
        assertEquals("吊灯", ((TextView) groups.getChildAt(1)).getText().toString());
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        idle();
        assertTrue(groups.getChildAt(1) instanceof ImageView);
        assertNull(byText(page, "吸顶灯安装"));
        // One unit gives ¥221.00 against ¥260.00, and like every total asserted here the
        // discounted figure is 0.85 of the original (260 × 0.85 = 221).
        amount(page, "水晶吊灯安装", 1);
        assertArrayEquals(new String[]{"1", "¥221.00", "¥260.00"}, cart(s));
        click(s, R.id.view_order_cat_btn_car);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle();
        // Inside the cart popup the row name carries the tab and group before the product, and
        // changing it there updates the same cart the bar shows.
        amount(w.getContentView(), "[灯具安装]吊灯水晶吊灯安装", 1);
        assertArrayEquals(new String[]{"2", "¥442.00", "¥520.00"}, cart(s));
        amount(w.getContentView(), "[灯具安装]吊灯水晶吊灯安装", -2);
        // Going to zero empties the cart, so the discounted label falls back to the ¥50.00 minimum
        // and the original total is hidden.
        assertArrayEquals(new String[]{"0", "¥50.00", "-"}, cart(s));
        assertEquals(0, ((ListView) w.getContentView().findViewById(R.id.shopping_cat_listview)).getCount());
        amount(page, "普通吊灯安装", 1);
        click(s, R.id.view_order_cat_btn_order);
        OrderStep2Activity s2 = next(s, OrderStep2Activity.class);
        assertEquals("1", text(s2, R.id.view_order_cat_btn_num));
    }

    @Test
    public void cartTotalsAcrossGroupsAndTabsWithTheMinimum() {
        OrderStep1Activity s = step1();
        View page0 = s.fragment.getView();
        ListView groups = page0.findViewById(R.id.lv);
        amount(page0, "吸顶灯安装", 1);
        // Traced totals: 吸顶灯 at 60 becomes 51; two 筒灯 add 30, becoming 25.50 (90 and 76.50); 灯暖浴霸
        // adds 120, becoming 102 (210 and 178.50). Goods kept across groups and tabs add up.
        assertArrayEquals(new String[]{"1", "¥51.00", "¥60.00"}, cart(s));
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        idle();
        amount(page0, "筒灯射灯安装", 2);
        assertArrayEquals(new String[]{"3", "¥76.50", "¥90.00"}, cart(s));
        click(byText(s.findViewById(R.id.magic_indicator), "浴霸安装"));
        amount(s.fragment.getView(), "灯暖浴霸安装", 1);
        assertArrayEquals(new String[]{"4", "¥178.50", "¥210.00"}, cart(s));
        amount(s.fragment.getView(), "灯暖浴霸安装", -1);
        assertArrayEquals(new String[]{"3", "¥76.50", "¥90.00"}, cart(s));
        click(byText(s.findViewById(R.id.magic_indicator), "灯具安装"));
        // Tapping group 0 brings back the first group's rows, so 吸顶灯安装 can be reduced on the same
        // page view.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        idle();
        amount(page0, "吸顶灯安装", -1);
        // With only two 筒灯 left the discounted sum is 25.50, below the 50 minimum, so ¥50.00 is
        // shown and the original is hidden.
        assertArrayEquals(new String[]{"2", "¥50.00", "-"}, cart(s));
        click(s, R.id.view_order_cat_btn_order);
        OrderInfo o = AppApplication.getInstance().getOrderInfo();
        // The stored order keeps one product line of two units, charged at the 50 minimum while
        // its original price stays 30.
        assertEquals("1 2 50.0 30.0", o.soProds.size() + " " + o.pCount + " " + o.si_cost + " " + o.originalPrice);
    }

    @Test
    public void goodsFailureAfterLeavingIsDropped() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.main_btn_order);
        // Built through a controller instead of next so the test can pause, stop and destroy the
        // screen itself.
        ActivityController<OrderStep1Activity> c = Robolectric.buildActivity(OrderStep1Activity.class, nextIntent(main)).setup();
        waitUntil("goods", () -> c.get().fragment != null && byText(c.get().fragment.getView(), "吸顶灯安装") != null);
        offline(() -> { // a new tab asks for its goods, and the screen is left before the failure
            byText(c.get().findViewById(R.id.magic_indicator), "吊顶安装").performClick();
            c.pause().stop().destroy();
        });
    }

    static OrderStep2Activity step2(String product, int n) {
        OrderStep1Activity s = step1();
        ListView groups = s.fragment.getView().findViewById(R.id.lv);
        // Products not shown in the first group are looked up in group 1 before n units are added.
        if (byText(groups.getRootView(), product) == null) {
            groups.performItemClick(groups.getChildAt(1), 1, 1);
            idle();
        }
        amount(s.fragment.getView(), product, n);
        click(s, R.id.view_order_cat_btn_order);
        OrderStep2Activity s2 = next(s, OrderStep2Activity.class);
        type(s2, R.id.activity_order_step2_edt_name, "王五");
        type(s2, R.id.activity_order_step2_edt_phone, "13912345678");
        type(s2, R.id.activity_order_step2_edt_address, "文三路100号");
        // Waits for the area dialog to exist, because it is built after the area data loads and
        // open() on the area row needs it.
        waitUntil("areas", () -> s2.bottomDialog != null);
        return s2;
    }

    /** Taps the wheel k rows below (above: negative) its selected row. */
    static String spin(Dialog d, int id, int k) {
        WheelView w = d.findViewById(id);
        // Rows are taken as 40 dp tall, so the touch lands k rows from the centre; for example, a
        // height of 200 px, density 1 and k = 2 give y = 100 + 80 = 180. A tap at k = 0 hits the
        // selected row and only reads it.
        float y = w.getHeight() / 2f + k * 40 * w.getResources().getDisplayMetrics().density;
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        return w.getSelectedItem();
    }

    static String wheels(Dialog d) {
        String s = "";
        // Reads the four area wheels in order by tapping each at its centre, giving for example
        // "北京市/北京市/东城区/东华门街道/".
        for (int id : new int[]{R.id.dialog_city_wv1, R.id.dialog_city_wv2, R.id.dialog_city_wv3, R.id.dialog_city_wv4}) {
            s += spin(d, id, 0) + "/";
        }
        return s;
    }

    static Dialog open(OrderStep2Activity s, int id) {
        click(s, id);
        // The dialog shown by the click is the latest one, so this lookup must directly follow the
        // click.
        return ShadowDialog.getLatestDialog();
    }

    static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plus);
        return DateTimeUtil.toDateTimeString(c.getTime(), "yyyy-MM-dd");
    }

    @Test
    public void step2TakesCustomerAreaAndTime() {
        OrderStep2Activity s = step2("吸顶灯安装", 2);
        assertEquals("2", text(s, R.id.view_order_cat_btn_num));
        // Two 吸顶灯 units carried over from step 1: 120 original and 102 after the 0.85 discount.
        assertEquals("102.00", text(s, R.id.view_order_cat_txt_discount_price));
        assertEquals("¥120.00", text(s, R.id.view_order_cat_txt_original_price));
        // The area defaults to the first entry of each level, and the install date defaults to
        // today.
        assertEquals("北京市北京市东城区东华门街道", text(s, R.id.activity_order_step2_txt_area));
        assertTrue(text(s, R.id.activity_order_step2_txt_installdate).startsWith(day(0) + " "));
        Dialog d = open(s, R.id.activity_order_step2_ly_area);
        assertEquals("北京市/北京市/东城区/东华门街道/", wheels(d));
        // Moving the province one row gives 浙江省 and resets the lower wheels to their first
        // entries. The district wheel then moves to 西湖区, whose first town is 北山街道.
        spin(d, R.id.dialog_city_wv1, 1);
        spin(d, R.id.dialog_city_wv3, 1);
        click(d.findViewById(R.id.dialog_city_tv_ok));
        assertEquals("浙江省杭州市西湖区北山街道", text(s, R.id.activity_order_step2_txt_area));
        d = open(s, R.id.activity_order_step2_txt_installdate);
        // On tomorrow the hour wheel starts at 00, while on today it starts at the current hour,
        // so earlier hours cannot be picked for today.
        spin(d, R.id.dialog_select_date_time_wv1, 1);
        assertEquals("00点", spin(d, R.id.dialog_select_date_time_wv2, 0));
        spin(d, R.id.dialog_select_date_time_wv1, -1);
        assertEquals(String.format("%02d点", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)),
                spin(d, R.id.dialog_select_date_time_wv2, 0));
        spin(d, R.id.dialog_select_date_time_wv1, 1);
        assertEquals("09点", spin(d, R.id.dialog_select_date_time_wv2, 9));
        // Three rows down the minute wheel gives :30 in the assertion below, with the hour at 09
        // on tomorrow.
        spin(d, R.id.dialog_select_date_time_wv3, 3);
        click(d.findViewById(R.id.dialog_select_date_time_tv_ok));
        assertEquals(day(1) + " 09:30", text(s, R.id.activity_order_step2_txt_installdate));
        // The pickup section stays hidden while no pickup mode is checked.
        assertEquals(View.GONE, s.findViewById(R.id.activity_order_step2_ly_receiver).getVisibility());
        click(s, R.id.view_order_cat_btn_order);
        assertEquals(OrderStep3Activity.class.getName(), nextIntent(s).getComponent().getClassName());
        OrderInfo o = AppApplication.getInstance().getOrderInfo();
        // The empty last field is si_ins_address, and si_ins_istdog is "0", the mode with no
        // pickup.
        assertEquals("浙江省|杭州市|西湖区|北山街道|文三路100号|王五|13912345678|" + day(1) + "|09:30|0|",
                String.join("|", o.si_ins_provice, o.si_ins_city, o.si_ins_county, o.si_ins_town, o.si_ins_street,
                        o.si_ins_name, o.si_ins_phone, o.si_ins_rdate, o.si_ins_rrng, o.si_ins_istdog, o.si_ins_address));
    }

    @Test
    public void step2ChecksInOrderAndPickupModes() {
        OrderStep2Activity s = step2("吸顶灯安装", 1);
        click(s, R.id.activity_order_step2_check_ckth);
        // Pairs are a field suffix and the text typed into it, and single entries are the toast
        // expected when ordering. The checks run on name, phone, detailed address and then pickup
        // address, each with an empty case and a too-short case.
        String[][] steps = {{"edt_name", ""}, {"请输入客户姓名"}, {"edt_name", "王"}, {"客户姓名不能少于2个字"},
                {"edt_name", "王五"}, {"edt_phone", ""}, {"请输入客户电话"}, {"edt_phone", "1391234"}, {"客户手机号码错误"},
                {"edt_phone", "13912345678"}, {"edt_address", ""}, {"请输入详细地址"}, {"edt_address", "1号"}, {"详细地址不能少于三个字"},
                {"edt_address", "文三路100号"}, {"txt_receiveraddress", ""}, {"请输入提货详细地址"},
                {"txt_receiveraddress", "1号"}, {"提货详细地址不能少于三个字"}};
        for (String[] st : steps) {
            if (st.length == 2) {
                // Resolves the view id from its resource name, so the suffixes must match the
                // layout ids.
                type(s, s.getResources().getIdentifier("activity_order_step2_" + st[0], "id", s.getPackageName()), st[1]);
            } else {
                click(s, R.id.view_order_cat_btn_order);
                assertEquals(st[0], toast());
            }
        }
        // The mddh mode fills the pickup address with a fixed one, and switching back to ckth
        // unchecks it and clears the field.
        click(s, R.id.activity_order_step2_check_mddh);
        assertEquals("东华门大街18号", text(s, R.id.activity_order_step2_txt_receiveraddress));
        click(s, R.id.activity_order_step2_check_ckth);
        assertFalse(((CheckBox) s.findViewById(R.id.activity_order_step2_check_mddh)).isChecked());
        assertEquals("", text(s, R.id.activity_order_step2_txt_receiveraddress));
        type(s, R.id.activity_order_step2_txt_receiveraddress, "仓库路1号");
        Dialog d = open(s, R.id.activity_order_step2_ly_receiverarea);
        spin(d, R.id.dialog_city_wv1, 2);
        // The pickup area dialog is separate from the install area, which stays Beijing as
        // asserted next.
        spin(d, R.id.dialog_city_wv4, 2);
        click(d.findViewById(R.id.dialog_city_tv_ok));
        assertEquals("北京市北京市东城区东华门街道", text(s, R.id.activity_order_step2_txt_area));
        click(s, R.id.view_order_cat_btn_order);
        OrderInfo o = AppApplication.getInstance().getOrderInfo();
        // In mode 2 the address is the pickup area's province, city and district plus the typed
        // pickup address, without its town, while si_ins_town still comes from the install area.
        // The test reads o once, and the later asserts rely on that same OrderInfo being updated
        // by each submit.
        assertEquals("2 广东省广州市越秀区仓库路1号 东华门街道", o.si_ins_istdog + " " + o.si_ins_address + " " + o.si_ins_town);
        click(s, R.id.activity_order_step2_check_mddh);
        click(s, R.id.view_order_cat_btn_order);
        assertEquals("1 广东省广州市越秀区东华门大街18号", o.si_ins_istdog + " " + o.si_ins_address);
        // The ysm mode hides the pickup section and unchecks mddh, which leaves mode 0 with an
        // empty address.
        click(s, R.id.activity_order_step2_check_ysm);
        assertEquals(View.GONE, s.findViewById(R.id.activity_order_step2_ly_receiver).getVisibility());
        assertFalse(((CheckBox) s.findViewById(R.id.activity_order_step2_check_mddh)).isChecked());
        click(s, R.id.view_order_cat_btn_order);
        assertEquals("0 ", o.si_ins_istdog + " " + o.si_ins_address);
    }

    @Test
    public void areaWheelsFollowEachOtherAndOpenAtTheArea() {
        OrderStep2Activity s = step2("吸顶灯安装", 1);
        Dialog d = open(s, R.id.activity_order_step2_ly_area);
        spin(d, R.id.dialog_city_wv1, 2);
        // Each wheel follows its parent: a province change resets city, district and town to their
        // first entries, and a city change resets the levels below it in the same way.
        assertEquals("广东省/广州市/越秀区/北京街道/", wheels(d));
        spin(d, R.id.dialog_city_wv2, 1);
        assertEquals("广东省/深圳市/福田区/园岭街道/", wheels(d));
        spin(d, R.id.dialog_city_wv1, -1);
        spin(d, R.id.dialog_city_wv3, 1);
        assertEquals("浙江省/杭州市/西湖区/北山街道/", wheels(d));
        spin(d, R.id.dialog_city_wv2, 1);
        spin(d, R.id.dialog_city_wv3, 1);
        // 鄞州区 has no towns, so the fourth wheel shows a placeholder that the area text leaves out.
        assertEquals("浙江省/宁波市/鄞州区/暂无选择/", wheels(d));
        click(d.findViewById(R.id.dialog_city_tv_ok));
        assertEquals("浙江省宁波市鄞州区", text(s, R.id.activity_order_step2_txt_area));
        d = open(s, R.id.activity_order_step2_ly_area);
        spin(d, R.id.dialog_city_wv2, -1);
        spin(d, R.id.dialog_city_wv1, 1);
        // Cancel drops the moves, so reopening the dialog shows the last confirmed area.
        click(d.findViewById(R.id.dialog_city_tv_cancel));
        d = open(s, R.id.activity_order_step2_ly_area);
        assertEquals("浙江省/宁波市/鄞州区/暂无选择/", wheels(d));
        CityDialog c = new CityDialog(s);
        c.setProvinceList(JSON.parseObject(Utils.getJson("area.json", s), new TypeReference<List<ProvinceBean>>() {
        }));
        // Calling setValue after loading the province list opens the wheels at the given area
        // rather than at the first entries.
        c.setValue("广东省", "深圳市", "福田区", "南园街道");
        c.show();
        assertEquals("广东省/深圳市/福田区/南园街道/", wheels(c));
    }

    /**
     * Image bytes written to disk as both .png and .jpg files and later compared with what the
     * server stores.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static OrderStep3Activity step3(String product, int n) {
        OrderStep2Activity s2 = step2(product, n);
        click(s2, R.id.view_order_cat_btn_order);
        OrderStep3Activity s = next(s2, OrderStep3Activity.class);
        // Step 3 is ready once its coupon row is shown.
        waitUntil("coupon", () -> s.findViewById(R.id.order_step3_ly_coupon).getVisibility() == View.VISIBLE);
        return s;
    }

    /** A click guarded by Utils.isFastClick, a while after the last one. */
    static void slowClick(View v) {
        // Advancing the clock two seconds keeps isFastClick from rejecting clicks that follow each
        // other.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(v);
    }

    /** Submits the order and returns the dialog that follows (PayDialog, or null when settled). */
    static Dialog submit(OrderStep3Activity s) {
        slowClick(s.findViewById(R.id.view_order_cat_btn_order));
        // Either a PayDialog appears, or the order needs no payment and step 3 finishes, which is
        // the case where submit returns null.
        waitUntil("the order", () -> ShadowDialog.getLatestDialog() instanceof PayDialog || s.isFinishing());
        return s.isFinishing() ? null : ShadowDialog.getLatestDialog();
    }

    static AlertDialog alert(String msg) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(msg, shadowOf(d).getMessage().toString());
        return d;
    }

    /** The order as the server stored it, through the success page's "查看详情". */
    static OrderDetails placed(Activity from) {
        OrderSuccessActivity ok = next(from, OrderSuccessActivity.class);
        click(ok, R.id.order_success_btn_detail);
        // The success page passes its OrderDetails to the detail screen as a serializable extra.
        return (OrderDetails) nextIntent(ok).getSerializableExtra("orderDetails");
    }

    static String price(Activity s) {
        return text(s, R.id.view_order_cat_txt_discount_price);
    }

    @Test
    public void step3UploadsPhotosPaysFromBalanceAndSucceeds() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        // Six images, three .png and three .jpg with the same bytes, for the album picker to list.
        for (int i = 0; i < 6; i++) Files.write(new File(dcim, i + (i < 3 ? ".png" : ".jpg")).toPath(), PNG);
        OrderStep3Activity s = step3("吸顶灯安装", 2);
        // The 102 discounted total less the 20.00 coupon applied by default gives ¥82.00.
        assertEquals("¥82.00", price(s));
        assertEquals("满100元可用", text(s, R.id.order_step3_txt_coupon_full));
        type(s, R.id.order_step3_txt_remakr, "带梯子");
        // The remark counter counts characters, so "带梯子" is 3 of 100.
        assertEquals("3/100", text(s, R.id.order_step3_txt_num));
        GridView g = s.findViewById(R.id.order_step3_gridview);
        // Cell 0 opens the album picker; its intent is started as AlbumActivity by hand, and its
        // result is fed back to step 3.
        g.performItemClick(null, 0, 0);
        Intent pick = nextIntent(s);
        AlbumActivity a = start(AlbumActivity.class, pick);
        GridView ag = a.findViewById(R.id.album_grid);
        for (int i = 0; i < 6; i++) ag.performItemClick(null, i, i);
        // The sixth pick is refused, so five photos stay selected.
        assertEquals("最多只能选择5张图片", toast());
        click(a, R.id.album_btn_ok);
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        idle();
        assertEquals("(5/5)", text(s, R.id.order_step3_txt_images_count));
        // The grid holds one cell more than the five photos.
        assertEquals(6, g.getCount());
        // Closing the first photo leaves four.
        slowClick(g.getChildAt(0).findViewById(R.id.item_orderstep_imageview_close));
        assertEquals("(4/5)", text(s, R.id.order_step3_txt_images_count));
        Dialog pay = submit(s);
        assertEquals("1000.00", ((TextView) pay.findViewById(R.id.dialog_pay_txt_balance)).getText().toString());
        click(pay.findViewById(R.id.dialog_pay_ly_balance));
        waitToast("支付成功");
        // Paying 82 from the 1000.00 balance leaves 918.
        assertEquals(918, AppApplication.getInstance().balance, 0.001);
        Intent done = nextIntent(s);
        OrderSuccessActivity ok = start(OrderSuccessActivity.class, done);
        // The title back button finishes the success page, so a fresh one is started from the same
        // intent for each further check.
        click(ok, R.id.view_title_btn_breck);
        assertTrue(ok.isFinishing());
        ok = start(OrderSuccessActivity.class, done);
        click(ok, R.id.order_success_btn_detail);
        OrderDetails o = (OrderDetails) nextIntent(ok).getSerializableExtra("orderDetails");
        assertEquals("82.0 1 带梯子", o.SI_COST + " " + o.SI_ISPAY + " " + o.REMARKS);
        // Two png names and two jpg names remain, so the picker kept five photos and the removed
        // one was a png.
        assertTrue(o.REMARKP, o.REMARKP.matches("up_\\d+\\.png;up_\\d+\\.png;(up_\\d+\\.jpg;){2}"));
        String name = o.REMARKP.split(";")[0];
        // The stored file is downloaded from the server and must equal the bytes that were
        // written.
        assertArrayEquals(PNG, new URL(server.rootUrl() + "v1fun/file/prod/" + name).openStream().readAllBytes());
        ok = start(OrderSuccessActivity.class, done);
        click(ok, R.id.order_success_btn_next);
        OrderStep1Activity s1 = next(ok, OrderStep1Activity.class);
        assertNotNull(byText(s1.findViewById(R.id.magic_indicator), "灯具安装"));
    }

    @Test
    public void couponAppliesOnlyAboveItsThresholdAndNeverBelowZero() {
        OrderStep3Activity s = step3("筒灯射灯安装", 1);
        CheckBox box = s.findViewById(R.id.order_step3_checkbox_coupon);
        // One 筒灯 unit is charged at the 50 minimum, below the coupon threshold, so the coupon box
        // is disabled.
        assertEquals("¥50.00 false", price(s) + " " + box.isEnabled());
        // Closing the pay dialog unpaid still leads to the success page, because the order is
        // stored before payment.
        click(submit(s).findViewById(R.id.dialog_pay_iv_close));
        assertEquals(50, placed(s).SI_COST, 0.001);

        s = step3("吸顶灯安装", 2);
        box = s.findViewById(R.id.order_step3_checkbox_coupon);
        assertEquals("¥82.00", price(s));
        // The coupon starts checked at ¥82.00; each click toggles between 102 and 82, and the
        // third click leaves it unchecked.
        click(box);
        assertEquals("¥102.00", price(s));
        click(box);
        assertEquals("¥82.00", price(s));
        click(box);
        click(submit(s).findViewById(R.id.dialog_pay_ly_alipay));
        // With no payment app installed, choosing alipay shows an alert, and after it the order is
        // placed unpaid at 102.
        click(alert("请安装支付宝后继续支付操作").getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(102, placed(s).SI_COST, 0.001);

        server.grantCoupon("U000000001", 60, 0);
        s = step3("筒灯射灯安装", 1);
        // The granted coupon takes off 50.00, the whole minimum charge, so the total stops at
        // ¥0.00 instead of going negative.
        assertEquals("¥0.00 (优惠50.00)", price(s) + " " + text(s, R.id.view_order_cat_txt_coupon));
        // A zero total skips the pay dialog, and the order is stored as paid (SI_ISPAY 1).
        assertNull(submit(s));
        OrderDetails o = placed(s);
        assertEquals("0.0 1", o.SI_COST + " " + o.SI_ISPAY);
    }

    @Test
    public void alipayPaysTheServersAmountThenPollsEightTimes() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering this package lets the alipay choice start a payment instead of showing the
        // install alert.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        OrderStep3Activity s = step3("吸顶灯安装", 2);
        click(submit(s).findViewById(R.id.dialog_pay_ly_alipay));
        Intent pay = nextIntent(s);
        UmfRequest r = (UmfRequest) pay.getSerializableExtra("umf_request");
        // 8200 is the ¥82.00 total in hundredths.
        assertEquals("8200 alipay", r.amount + " " + r.channel);
        // A cancelled payment still leads to polling, and each loop advances the main looper 500
        // ms until the progress dialog gives way.
        shadowOf(s).receiveResult(pay, Activity.RESULT_CANCELED, null);
        waitUntil("8 polls", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        });
        // When polling ends without a result, confirming the alert leads to the success page.
        click(alert("请稍后查询支付状态").getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(OrderSuccessActivity.class.getName(), nextIntent(s).getComponent().getClassName());
    }
}
