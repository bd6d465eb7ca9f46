/*
 * Signs in through ServerTest and checks that MainActivity's home and settings tabs swap by hiding
 * and showing the two fragments. It then waits for the app's minimum charge and checks that the
 * order button starts OrderStep1Activity with the seeded category list.
 */
package com.ixvizo.merchant;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.fragment.IndexFragment;
import com.ixvizo.merchant.fragment.SettingFragment;
import com.ixvizo.merchant.ui.OrderStep1Activity;

import org.junit.Test;

public class MainTest extends ServerTest {

    @Test
    public void tabsOrderEntryAndMinimumCharge() {
        MainActivity main = signIn();
        Fragment index = null, setting = null;
        // Both fragments must already be added for the visibility asserts; the scan finds them
        // among the attached fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) index = f;
            if (f instanceof SettingFragment) setting = f;
        }
        assertTrue(index.isVisible() && setting.isHidden());
        click(main, R.id.main_btn_me);
        assertTrue(setting.isVisible() && index.isHidden());
        click(main, R.id.main_btn_home);
        assertTrue(index.isVisible() && setting.isHidden());

        // The value can be set after an HTTP answer arrives, so waitUntil keeps idling the main
        // looper until it holds or times out.
        waitUntil("minimum charge", () -> AppApplication.getInstance().getMinMoney() == 50f);

        click(main, R.id.main_btn_order);
        // nextIntent only captures the started intent; the test reads its extras without opening
        // the activity.
        Intent step1 = nextIntent(main);
        assertEquals(OrderStep1Activity.class.getName(), step1.getComponent().getClassName());
        ClassifyBean cats = (ClassifyBean) step1.getSerializableExtra(OrderStep1Activity.DATA);
        // The count and first code come from the server's seed data, which is reset before each
        // test.
        assertEquals(6, cats.data.size());
        assertEquals("C00001", cats.data.get(0).FSC_CODE);
    }
}
