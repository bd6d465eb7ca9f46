/*
 * Tests the home page inside MainActivity. The first test covers the banner pager and the notice
 * marquee filled from the server, how they advance on the main looper's clock, and two shortcuts.
 * The second test builds the screen while holding the server's lock, so no answer can arrive, and
 * leaves the screen. It then lets the answers through and checks that the destroyed screen does
 * not apply them.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HomeTest extends ServerTest {

    @Test
    public void bannersAndNoticesFromServerPlayAndShortcutsOpen() {
        // Robolectric marks no window visible by default, and a ViewFlipper only flips in a visible one.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        MainActivity main;
        try {
            // The property is cleared in finally so it never carries into later tests, even when
            // signIn throws.
            main = signIn();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        // The banner view holds its ViewPager as first child.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_index_banner)).getChildAt(0);
        MarqueeView marquee = main.findViewById(R.id.index_marqueeView);
        waitUntil("banners", () -> pager.getAdapter() != null && marquee.getChildCount() == 3);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's image is checked with its own wait, separate from the adapter being
        // set.
        waitUntil("banner image", () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals("平台师傅均经过实名认证与专业培训，请放心下单", ((TextView) marquee.getChildAt(1)).getText());
        // 1.5 s of looper time moves the banner to page 1; 2 s more, 3.5 s in all, flips the
        // marquee to child 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, marquee.getDisplayedChild());

        click(main, R.id.index_ly_order);
        assertEquals(OrderListActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        click(main, R.id.index_ly_price);
        Intent web = nextIntent(main);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The price shortcut opens the web view with the "priceSelect" key.
        assertEquals("priceSelect", web.getStringExtra(WebviewActivity.KEY));
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        Intent intent = signedIn();
        ViewPager pager;
        synchronized (server) { // the server answers nothing while its lock is held
            // setup() runs create through resume, which sends the home requests; they stay
            // unanswered while the lock is held.
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
            pager = (ViewPager) ((ViewGroup) c.get().findViewById(R.id.fragment_index_banner)).getChildAt(0);
            // A shortcut tap and a full pause, stop and destroy all happen before any answer can
            // arrive.
            c.get().findViewById(R.id.index_ly_bill_center).performClick();
            c.pause().stop().destroy();
        }
        // The server can answer only after the synchronized block ends, so the destroyed screen's
        // requests complete here.
        settle();
        assertNull(pager.getAdapter()); // the left screen's banner got no pages
    }
}
