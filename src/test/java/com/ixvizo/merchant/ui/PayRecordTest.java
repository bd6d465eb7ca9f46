/*
 * Drives the pay record list, reached from the bill center or opened directly, through its
 * XRecyclerView: row text, icons and state colours, paging by 15 with load-more and
 * pull-to-refresh, and a load-more retried after a network failure. Counts are read through
 * rv.getAdapter(), which is the footer-wrapping adapter, so each count is the number of records
 * plus one footer row.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;

import java.time.Duration;

public class PayRecordTest extends ServerTest {

    /**
     * Binds a new holder at position i instead of reading laid-out children, so any row can be
     * checked whatever the scroll position.
     */
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static TextView tv(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Gives the resource id that the row's type icon was loaded from, so it can be compared with
     * R.mipmap ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_pay_record_image_type)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs 100 ms of main looper time so that scrolls, layout and posted callbacks settle.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView open(int rows) {
        signIn();
        RecyclerView rv = start(PayRecordActivity.class).findViewById(R.id.order_listview);
        waitUntil(rows + " records", () -> rv.getAdapter().getItemCount() == rows + 1);
        return rv;
    }

    @Test
    public void recordsFromBillCenterNewestFirstWithTotals() {
        BillCenterActivity bill = BillCenterTest.openBill();
        click(bill, R.id.bill_center_ly_pay_record);
        PayRecordActivity p = next(bill, PayRecordActivity.class);
        RecyclerView rv = p.findViewById(R.id.order_listview);
        // 8 items are the 7 records and the footer.
        waitUntil("records", () -> rv.getAdapter().getItemCount() == 8);
        assertEquals("2068.00", text(p, R.id.item_pay_record_txt_money));
        assertEquals("477.00", text(p, R.id.item_pay_record_txt_pay));
        // Newest first: row 0 is the +68.00 platform refund and row 1 the -68.00 platform trade,
        // each with its own icon.
        View in = row(rv, 0);
        View out = row(rv, 1);
        assertEquals("平台退款", tv(in, R.id.item_pay_record_txt_type).getText().toString());
        assertEquals("+68.00", tv(in, R.id.item_pay_record_txt_money).getText().toString());
        assertEquals(R.mipmap.ioc_chongzhi, icon(in));
        assertEquals("平台交易", tv(out, R.id.item_pay_record_txt_type).getText().toString());
        assertEquals("-68.00", tv(out, R.id.item_pay_record_txt_money).getText().toString());
        assertEquals(R.mipmap.ioc_zhifu, icon(out));
        assertTrue(tv(out, R.id.item_pay_record_txt_time).getText().toString().startsWith("2025-03-17 15:25:00 20250317"));
    }

    @Test
    public void stateShownForZ0AndW0OnlyWithPayReadAsTrade() throws Exception {
        serverCall("ipay/ysfResPayment/apply?mer_cust_id=U000000001&amount=100&ti_pcate=Y0", null);
        serverCall("ipay/ysfResPayment/apply?mer_cust_id=U000000001&amount=100&ti_pcate=W0", null);
        // The two applies on top of the 7 records make 9.
        RecyclerView rv = open(9);
        int green = Color.parseColor("#228B22");
        // row, type, state, colour: pending W0, pending Y0, paid Z0 out, failed W0 recharge
        int[][] colours = {{0, Color.BLACK}, {1, green}, {4, green}, {7, Color.RED}};
        String[][] texts = {{"充值", "交易中"}, {"充值", "交易成功"}, {"平台交易", "交易成功"}, {"充值", "交易失败"}};
        for (int i = 0; i < 4; i++) {
            View row = row(rv, colours[i][0]);
            assertEquals(texts[i][0], tv(row, R.id.item_pay_record_txt_type).getText().toString());
            assertEquals(texts[i][1], tv(row, R.id.item_pay_record_txt_state).getText().toString());
            assertEquals(colours[i][1], tv(row, R.id.item_pay_record_txt_state).getCurrentTextColor());
        }
    }

    @Test
    public void pagesOf15LoadMoreThenNoMoreAndPullRefresh() throws Exception {
        // Nine applies and the 7 records make 16: a full first page of 15 and a second page of 1.
        for (int i = 0; i < 9; i++) {
            serverCall("ipay/ysfResPayment/apply?mer_cust_id=U000000001&amount=100", null);
        }
        RecyclerView rv = open(15);
        idle();
        rv.scrollBy(0, 100000);
        // 17 is 15 + 1 records plus the footer. The later scrolls find nothing more, and the
        // footer must then read the no-more text.
        waitUntil("page 2", () -> rv.getAdapter().getItemCount() == 17);
        frame();
        rv.scrollBy(0, 100000);
        frame();
        rv.scrollBy(0, 100000);
        frame();
        TextView footer = (TextView) rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("没有更多数据", footer.getText().toString());
        rv.scrollToPosition(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // A 390-pixel downward drag that starts at the top, which XRecyclerView compares with
        // 60dp, starts a refresh. Only the first page is listed again, so 15 records plus the
        // footer give 16.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        waitUntil("refresh", () -> rv.getAdapter().getItemCount() == 16);
    }

    @Test
    public void loadMoreAfterANetworkErrorAsksForTheSamePage() throws Exception {
        for (int i = 0; i < 9; i++) {
            serverCall("ipay/ysfResPayment/apply?mer_cust_id=U000000001&amount=100", null);
        }
        RecyclerView rv = open(15);
        offline(() -> rv.scrollBy(0, 100000)); // the load-more fails
        rv.scrollBy(0, -200); // up a little and to the end again: more
        // This scroll down can only load more if the failed request left both loading and no-more
        // unset, because checkLoadMore returns early on either.
        frame();
        rv.scrollBy(0, 100000);
        // 17 means page 2 was added once, right behind the 15 records of page 1.
        waitUntil("page 2 behind page 1", () -> rv.getAdapter().getItemCount() == 17);
    }
}
