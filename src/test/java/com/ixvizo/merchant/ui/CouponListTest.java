/*
 * Covers the coupon list reached from the me tab's money row. The list is a ViewPager of
 * CouponListFragment tabs for unused (0), used (1) and expired (2) coupons, each an XRecyclerView
 * filled from the test server. tab() switches page and finds the fragment by the tag
 * FragmentPagerAdapter gives it. It then waits for the rows plus one footer item and lays the list
 * out so each row has a view holder. stamp() reads the state stamp that replaces the amount block.
 * The second test grows the unused list past one page and checks that a failed load-more retries
 * the same page.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.fragment.CouponListFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;

public class CouponListTest extends ServerTest {

    /** Shows tab i and returns its rows' views once loaded (the footer row left out). */
    private static View[] tab(CouponListActivity a, int i, int rows) {
        ((ViewPager) a.findViewById(R.id.coupon_list_pager)).setCurrentItem(i, false);
        // Lets the pager attach the fragment for tab i before it is looked up by tag.
        idle();
        CouponListFragment f = (CouponListFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.coupon_list_pager + ":" + i);
        // The adapter counts one extra item for the footer, so a tab with 2 coupons reaches 3.
        waitUntil("coupons of tab " + i, () -> f.resultRV.getAdapter().getItemCount() == rows + 1);
        View[] out = new View[rows];
        for (int r = 0; r < rows; r++) {
            // Measuring and laying out at 1080×1920 before each lookup gives position r a view
            // holder; RecyclerView only has holders for rows laid out on screen.
            f.resultRV.measure(0, 0);
            f.resultRV.layout(0, 0, 1080, 1920);
            out[r] = f.resultRV.findViewHolderForAdapterPosition(r).itemView;
        }
        return out;
    }

    private static String t(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** The used/expired stamp shown instead of the amount block, or 0 when the amount shows. */
    private static int stamp(View row) {
        ImageView iv = row.findViewById(R.id.item_coupon_list_imageview);
        // Exactly one of the two must show: a hidden stamp requires the amount block visible, and
        // a shown stamp requires it GONE.
        if (iv.getVisibility() != View.VISIBLE) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.item_coupon_list_ly_money).getVisibility());
            return 0;
        }
        assertEquals(View.GONE, row.findViewById(R.id.item_coupon_list_ly_money).getVisibility());
        // Returns the resource id the stamp's drawable was created from, compared by the test
        // against the used and expired mipmaps.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stateTabsShowUnusedUsedAndExpiredRows() {
        MainActivity main = signIn();
        click(main, R.id.main_btn_me);
        click(main, R.id.fragment_setting_ly_money);
        CouponListActivity a = next(main, CouponListActivity.class);
        View[] unused = tab(a, 0, 2);
        assertEquals("5元无门槛券", t(unused[0], R.id.item_coupon_list_txt_name));
        assertEquals("满0元可用", t(unused[0], R.id.item_coupon_list_txt_full));
        assertEquals("20", t(unused[1], R.id.item_coupon_list_txt_money));
        assertEquals("满100元可用，全部服务通用", t(unused[1], R.id.item_coupon_list_txt_prompt));
        assertTrue(t(unused[1], R.id.item_coupon_list_txt_date).matches("有效期至：\\d{4}\\.\\d\\d\\.\\d\\d"));
        assertEquals(0, stamp(unused[0]));
        View used = tab(a, 1, 1)[0];
        assertEquals("10元新人券", t(used, R.id.item_coupon_list_txt_name));
        assertEquals(R.mipmap.coupons_use, stamp(used));
        View expired = tab(a, 2, 1)[0];
        assertEquals("15元满减券", t(expired, R.id.item_coupon_list_txt_name));
        assertEquals(R.mipmap.coupons_invalid, stamp(expired));
    }

    @Test
    public void loadMoreAfterANetworkErrorAsksForTheSamePage() throws Exception {
        for (int i = 0; i < 14; i++) {
            // The two seeded unused coupons plus these 14 give 16, one more than a first page of
            // 15.
            server.grantCoupon("U000000001", 5, 0); // 16 unused coupons: two pages
        }
        MainActivity main = signIn();
        click(main, R.id.main_btn_me);
        click(main, R.id.fragment_setting_ly_money);
        CouponListActivity a = next(main, CouponListActivity.class);
        XRecyclerView rv = ((CouponListFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.coupon_list_pager + ":0")).resultRV;
        // The first page holds 15 rows.
        waitUntil("first page", () -> rv.getAdapter().getItemCount() == 15 + 1); // + footer
        offline(() -> rv.scrollBy(0, 100000)); // the load-more fails
        rv.scrollBy(0, -100); // up a little and to the end again: more
        rv.scrollBy(0, 100000);
        // The 16th row arriving shows that the retry asked for page two again; a later page would
        // bring nothing.
        waitUntil("second page", () -> rv.getAdapter().getItemCount() == 16 + 1);
    }
}
