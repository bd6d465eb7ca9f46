/*
 * Tests the order list reached from the home shortcut and the order detail it opens. The data is
 * the server's 18 seeded orders, E000000101 to E000000118, newest first and 15 per page. The list
 * is a ViewPager of OrderListFragment tabs keyed by their "siStat" argument, and the all tab has
 * an empty one. loaded() finds a tab's XRecyclerView and waits for its rows plus the footer. row()
 * binds any position through the app's adapter on a fresh holder, and drag() and advance() drive
 * gestures and the main looper's clock. The tests cover row fields, paging, per-state buttons and
 * stamps, voiding, urging, balance and Alipay payment with polling, and the detail's branches.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.fragment.OrderListFragment;
import com.ixvizo.merchant.ui.dialog.PayDialog;
import com.ixvizo.merchant.ui.dialog.ReasonDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderListTest extends ServerTest {
    /**
     * Pay-state polling endpoint; server.hits(POLL) counts how often the app called it.
     */
    static final String POLL = "v1order/soinfo/getIsPayBySiCode";
    /**
     * Set by open(); loaded(), detail() and alipay() read it, so open() must run first.
     */
    OrderListActivity list;

    /** Signs in, opens the list from the home shortcut and waits for the first page of the "all" tab. */
    XRecyclerView open() {
        MainActivity main = signIn();
        click(main, R.id.index_ly_order);
        list = next(main, OrderListActivity.class);
        // The empty state is the all tab, whose first page holds 15 rows.
        return loaded("", 15);
    }

    XRecyclerView loaded(String stat, int rows) {
        // A one-element array lets the lambda hand back the view it finds.
        XRecyclerView[] rv = new XRecyclerView[1];
        waitUntil(rows + " rows of tab " + stat, () -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Tabs are matched by their siStat argument among the manager's fragments, not by
                // pager position.
                if (f instanceof OrderListFragment && stat.equals(f.getArguments().getString("siStat"))) {
                    // The fragment's root view is the XRecyclerView itself.
                    rv[0] = (XRecyclerView) f.getView();
                }
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() == rows + 1; // + footer
        });
        return rv[0];
    }

    /** A row bound by the app's adapter (fresh holder, so positions off screen can be read). */
    static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        // A holder created and bound directly needs no layout, so any position can be read; the
        // view is never attached to the list.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void clickIn(View row, int id) {
        click(row.findViewById(id));
    }

    static void drag(View v, float fromY, float toY) {
        // A DOWN at fromY and an UP at toY with no MOVE between; idle() then lets the posted work
        // run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, toY, 0));
        idle();
    }

    static void advance(int seconds) {
        // Moves the main looper's clock forward so delayed posts, such as the pay polls, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static PayDialog payDialog(View row) {
        clickIn(row, R.id.item_order_list_btn_pay);
        // Waits until the latest dialog is a PayDialog that is showing.
        waitUntil("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PayDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    OrderDetailActivity detail(RecyclerView rv, int pos) {
        click(row(rv, pos));
        return next(list, OrderDetailActivity.class);
    }

    static void assertDial(Activity from, String phone) {
        Intent dial = nextIntent(from);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void listShowsRowsDialsAndOpensDetail() {
        XRecyclerView rv = open();
        View r = row(rv, 0);
        // Row 0 is the newest order, E000000118, with its seven fields in display order.
        assertEquals("安装服务|E000000118|冯雪|13911110012|2025-03-21 09:30|¥85.00|浙江省杭州市上城区清波街道南山路15号",
                String.join("|", t(r, R.id.item_order_list_txt_service_type), t(r, R.id.item_order_list_txt_order_number),
                        t(r, R.id.item_order_list_txt_name), t(r, R.id.item_order_list_txt_phone),
                        t(r, R.id.item_order_list_txt_time), t(r, R.id.item_order_list_txt_money),
                        t(r, R.id.item_order_list_txt_address)));
        loaded("00", 4); // the 待派单 tab: 00 orders not voided
        // The phone icon starts a dial intent, and a tap on the row opens its detail.
        clickIn(r, R.id.item_order_list_iv_phone);
        assertDial(list, "13911110012");
        click(r);
        assertEquals("E000000118", text(next(list, OrderDetailActivity.class), R.id.order_detail_txt_sicode));
    }

    @Test
    public void loadMoreAppendsUntilPagersThenRefreshReplaces() {
        XRecyclerView rv = open();
        // Scrolling to the end loads page two: three more rows, 18 in all, the last being the
        // oldest, E000000101.
        rv.scrollBy(0, 100000);
        loaded("", 18);
        assertEquals("E000000101", t(row(rv, 17), R.id.item_order_list_txt_order_number));
        ViewPager pager = list.findViewById(R.id.order_list_pager);
        pager.setCurrentItem(3, false); // a far tab and back: the tab keeps all its rows
        idle();
        pager.setCurrentItem(0, false);
        // assertSame shows the tab kept the very same list view across the switch.
        assertSame(rv, loaded("", 18));
        drag(rv, 300, 10); // at the end: drag upwards for more
        rv.scrollBy(0, 1000);
        // Position 18 is the footer, after the 18 rows.
        TextView footer = (TextView) rv.getLayoutManager().findViewByPosition(18);
        assertEquals("没有更多数据", footer.getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        rv.scrollBy(0, -100000);
        // A downward drag from the top refreshes, replacing the list with the first 15 rows again.
        drag(rv, 10, 400);
        loaded("", 15);
        assertEquals("E000000118", t(row(rv, 0), R.id.item_order_list_txt_order_number));
    }

    @Test
    public void loadMoreAfterANetworkErrorAsksForTheSamePage() throws Exception {
        XRecyclerView rv = open();
        offline(() -> rv.scrollBy(0, 100000)); // the load-more fails
        rv.scrollBy(0, -100); // up a little and to the end again: more
        rv.scrollBy(0, 100000);
        // Ending at 18 rows shows the retry fetched page two again.
        loaded("", 18);
    }

    /** Void, urge and pay buttons and the stamp of every seeded combination (newest first). */
    @Test
    public void rowButtonsAndStampsFollowStateFlags() {
        XRecyclerView rv = open();
        rv.scrollBy(0, 100000);
        loaded("", 18);
        // 118 00 / 117 50 paid voided / 116 10 paid / 115 00 / 114-112 80 / 111-109 60 (110 complaint)
        // 108 50 / 107, 106 50 paid / 105 10 / 104 10 paid / 103 00 voided / 102 00 paid / 101 00
        String want = "VP-,v,Vp,VP-,f,f,f,f,f,f,VP-,VR-,VR-,VP-,Vp,v,Vp,VP-";
        // Per row: V, R and P for the void, urge and pay buttons shown, then v voided, p pending,
        // f finish, - no stamp or ? another; row 0, E000000118 in state 00 unpaid, gives VP-.
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < 18; i++) {
            View r = row(rv, i);
            got.append(i > 0 ? "," : "").append(shown(r, R.id.item_order_list_btn_void) ? "V" : "")
                    .append(shown(r, R.id.item_order_list_btn_reminder) ? "R" : "")
                    .append(shown(r, R.id.item_order_list_btn_pay) ? "P" : "");
            ImageView stamp = r.findViewById(R.id.item_order_list_imageview);
            // A hidden stamp counts as 0, which becomes "-".
            int res = stamp.getVisibility() != View.VISIBLE ? 0 : shadowOf(stamp.getDrawable()).getCreatedFromResId();
            got.append(res == 0 ? "-" : res == R.mipmap.bg_order_tovoid ? "v" : res == R.mipmap.bg_order_list_pending ? "p"
                    : res == R.mipmap.bg_order_list_finish ? "f" : "?");
        }
        assertEquals(want, got.toString());
    }

    @Test
    public void voidSendsPickedReasonStampsRowOrReloadsTab() {
        XRecyclerView rv = open();
        clickIn(row(rv, 0), R.id.item_order_list_btn_void);
        ReasonDialog d = (ReasonDialog) ShadowDialog.getLatestDialog();
        View wheel = d.findViewById(R.id.dialog_reason_wv);
        // Half the wheel's height plus 40 dp in pixels lands on the item below the centred one;
        // tapping there selects it.
        float y = wheel.getHeight() / 2f + 40 * wheel.getResources().getDisplayMetrics().density; // next item
        drag(wheel, y, y);
        click(d.findViewById(R.id.dialog_reason_tv_ok));
        // Voiding this unpaid row stamps it as voided in place and hides its void and pay buttons.
        waitToast("作废成功");
        View r = row(rv, 0);
        assertFalse(shown(r, R.id.item_order_list_btn_void) || shown(r, R.id.item_order_list_btn_pay));
        assertEquals(R.mipmap.bg_order_tovoid,
                shadowOf(((ImageView) r.findViewById(R.id.item_order_list_imageview)).getDrawable()).getCreatedFromResId());
        OrderDetailActivity detail = detail(rv, 0);
        // The detail shows the picked reason in its reason block.
        assertEquals("消费者退单", text(detail, R.id.order_detail_txt_reason));
        assertTrue(detail.findViewById(R.id.order_detail_ly_reason).isShown());

        // 待接单 tab: voiding the paid E000000116 reloads the tab without it and refunds 50 (minimum charge)
        ((ViewPager) list.findViewById(R.id.order_list_pager)).setCurrentItem(2);
        // Tab 2 is siStat 10 with 3 rows.
        XRecyclerView tab = loaded("10", 3);
        clickIn(row(tab, 0), R.id.item_order_list_btn_void);
        // Confirms the default reason without turning the wheel.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reason_tv_ok));
        loaded("10", 2);
        assertEquals("E000000105", t(row(tab, 0), R.id.item_order_list_txt_order_number));
        // Balance 1000 plus the refund of 50 gives 1050.00, read from the next pay dialog.
        assertEquals("1050.00", text(payDialog(row(tab, 0)).findViewById(R.id.dialog_pay_txt_balance)));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void urgePaidOrderInProgress() {
        XRecyclerView rv = open();
        // Position 11 is a paid order in state 50, which shows the urge button.
        clickIn(row(rv, 11), R.id.item_order_list_btn_reminder); // E000000107
        waitToast("催单成功");
    }

    @Test
    public void balancePayDeductsAndMarksRowPaid() {
        XRecyclerView rv = open();
        PayDialog pay = payDialog(row(rv, 10)); // E000000108, 86.00
        assertEquals("1000.00", text(pay.findViewById(R.id.dialog_pay_txt_balance)));
        // The 1000 balance covers 86, so the balance option works.
        click(pay.findViewById(R.id.dialog_pay_ly_balance));
        waitToast("支付成功");
        View r = row(rv, 10);
        assertFalse(shown(r, R.id.item_order_list_btn_pay));
        assertTrue(shown(r, R.id.item_order_list_btn_reminder));
        // 1000 − 86 = 914, both in the app-wide balance and in the next pay dialog.
        assertEquals(914f, AppApplication.getInstance().balance, 0.001);
        assertEquals("914.00", text(payDialog(row(rv, 0)).findViewById(R.id.dialog_pay_txt_balance)));
    }

    @Test
    public void payDialogGreysShortBalanceAndNeedsAlipayApp() throws Exception {
        XRecyclerView rv = open();
        String order = "{'si_po_code':'U000000001','soProds':[{'sp_fsp_code':'P020101','sp_num':10}],"
                + "'si_ins_name':'甲','si_ins_phone':'13911119999','si_ins_provice':'北京市','si_ins_city':'北京市',"
                + "'si_ins_county':'东城区','si_ins_street':'1号','si_ins_rdate':'2025-04-01'}";
        // Single quotes are swapped for double so the body is valid JSON.
        serverCall("v1order/soinfo/insertSoInfo", order.replace('\'', '"')); // 10 × 128: above the balance
        // Pull to refresh so the new order shows as row 0.
        drag(rv, 10, 400);
        waitUntil("new order", () -> t(row(rv, 0), R.id.item_order_list_txt_money).equals("¥1280.00"));
        PayDialog pay = payDialog(row(rv, 0));
        // 1280 is above the 1000 balance, so the balance option cannot be tapped.
        assertFalse(pay.findViewById(R.id.dialog_pay_ly_balance).isClickable());
        click(pay.findViewById(R.id.dialog_pay_ly_alipay));
        // Without the Alipay package installed the app refuses with a toast.
        assertEquals("请安装支付宝后继续支付操作", toast());
    }

    /** Alipay installed: apply, the payment service, then 8 pay-state polls; or fewer once paid. */
    @Test
    public void alipayPollsEightTimesOrUntilPaid() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package with this name makes the app see Alipay as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        XRecyclerView rv = open();
        alipay(rv);
        // Polls 1 and 2 each come 2 s after the last, polls 3 to 8 after 1 s each: 2 + 2 + 6 = 10
        // s for eight; waiting for each count keeps clock and server in step.
        for (int n = 1; n <= 8; n++) {
            // No hint shows while polling continues.
            assertNull(hint());
            advance(n < 3 ? 2 : 1);
            int k = n;
            waitUntil("poll " + n, () -> server.hits(POLL) == k);
        }
        // After the eighth poll a hint tells the user to query the state later.
        waitUntil("hint", () -> "请稍后查询支付状态".equals(hint()));
        // Ten more seconds bring no ninth poll.
        advance(10);
        assertEquals(8, server.hits(POLL));

        // A second payment restarts polling, with poll 9 after 2 s.
        alipay(rv);
        advance(2);
        waitUntil("poll 9", () -> server.hits(POLL) == 9);
        // Once the server marks the payment as made, the tenth poll reports it paid.
        assertTrue(server.markPaid(server.lastApplyId()));
        advance(2);
        waitToast("支付成功");
        assertFalse(shown(row(rv, 0), R.id.item_order_list_btn_pay));
        advance(10);
        // Polling stops once paid, so the count stays at 10.
        assertEquals(10, server.hits(POLL));
    }

    static String hint() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog and is filtered out; only a message dialog counts as
        // the hint.
        return a == null || a instanceof ProgressDialog ? null : shadowOf(a).getMessage().toString();
    }

    void alipay(XRecyclerView rv) {
        click(payDialog(row(rv, 0)).findViewById(R.id.dialog_pay_ly_alipay));
        ShadowActivity.IntentForResult[] umf = new ShadowActivity.IntentForResult[1];
        // Skips started activities until one appears with request code 6568, the payment step.
        waitUntil("payment service", () -> (umf[0] = shadowOf(list).getNextStartedActivityForResult()) != null
                && umf[0].requestCode == 6568);
        // Returning RESULT_CANCELED from that step leads into the polling checked by the caller.
        shadowOf(list).receiveResult(umf[0].intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    @Test
    public void detailShowsOrderProductsAndPhotos() {
        XRecyclerView rv = open();
        OrderDetailActivity d = detail(rv, 12); // E000000106: 50, paid, CP worker, 2 products, 3 photos
        // State, money, pickup style, customer, appointment, worker, receipt time and an empty
        // finish time, joined with |.
        assertEquals("待完工|¥280.50|货已上门|李秀英|2025-03-09 09:30|张师傅|2025-03-06 11:00:00|",
                String.join("|", text(d, R.id.order_detail_txt_state), text(d, R.id.order_detail_txt_money),
                        text(d, R.id.order_detail_txt_style), text(d, R.id.order_detail_txt_name),
                        text(d, R.id.order_detail_txt_appointments), text(d, R.id.order_detail_txt_worker_qname),
                        text(d, R.id.view_order_states2_txt_receipt), text(d, R.id.view_order_states2_txt_finish)));
        // With the 货已上门 style the delivery address block stays hidden.
        assertFalse(d.findViewById(R.id.order_detail_ly_delivery_address).isShown());
        // Collapsed, the names line ends with the total count ×6; opening the product list empties
        // it.
        assertTrue(text(d, R.id.order_detail_txt_pro_names).endsWith(" ×6"));
        click(d, R.id.order_detail_iv_list);
        assertEquals("", text(d, R.id.order_detail_txt_pro_names));
        ListView prods = d.findViewById(R.id.order_detail_listview);
        assertTrue(prods.isShown());
        assertEquals(2, prods.getAdapter().getCount());
        click(d, R.id.order_detail_txt_phone);
        assertDial(d, "13911110002");
        click(d, R.id.order_detail_txt_worker_phone);
        assertDial(d, "13700000011");

        GridView grid = d.findViewById(R.id.order_detail_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping photo 1 opens the viewer at page 1, titled 2/3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImageShowActivity show = next(d, ImageShowActivity.class);
        assertEquals("2/3", text(show, R.id.universal_title));
        assertEquals(1, ((ViewPager) show.findViewById(R.id.imageshow_pager)).getCurrentItem());
        click(show, R.id.universal_back);
        // The title's back control finishes the viewer.
        assertTrue(show.isFinishing());
    }

    /** State text, pickup style, worker (MC or CP) and progress by state. */
    @Test
    public void detailStateAndWorkerBranches() {
        XRecyclerView rv = open();
        rv.scrollBy(0, 100000);
        loaded("", 18);
        // position: state|style|delivery shown|worker shown|worker|finish time
        String[] want = {"0:待派单|货已上门|false|false||", "13:待接单|仓库提货|true|false||",
                "16:待派单|门店提货|true|false||", "7:已完工|货已上门|false|true|京安装服务中心|2025-03-14 17:00:00",
                "6:已结算|货已上门|false|true|李师傅|2025-03-15 08:50:00"};
        // Each entry is a position, then state|style|delivery shown|worker shown|worker|finish
        // time; rows with no worker have empty worker and finish fields.
        for (String w : want) {
            // Opens a fresh detail for each listed position.
            OrderDetailActivity d = detail(rv, Integer.parseInt(w.split(":")[0]));
            assertEquals(w, w.split(":")[0] + ":" + String.join("|", text(d, R.id.order_detail_txt_state),
                    text(d, R.id.order_detail_txt_style), "" + d.findViewById(R.id.order_detail_ly_delivery_address).isShown(),
                    "" + d.findViewById(R.id.order_detail_ly_worker_info).isShown(),
                    text(d, R.id.order_detail_txt_worker_qname), text(d, R.id.view_order_states2_txt_finish)));
        }
        // Position 7's worker, 京安装服务中心, has its own phone that opens the dialer.
        OrderDetailActivity mc = detail(rv, 7);
        click(mc, R.id.order_detail_iv_worker_phone);
        assertDial(mc, "13700000001");
    }
}
