/*
 * Checks the bill center screen against the test server's seeded account. The test covers its
 * three money figures, the rule, pay-record and recharge rows, and the reload that follows a
 * return from recharge. openBill() signs in and taps the home shortcut, and is package-visible for
 * other tests.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;

public class BillCenterTest extends ServerTest {

    /** Signs in and opens the bill center through the home shortcut. */
    static BillCenterActivity openBill() {
        MainActivity main = signIn();
        click(main, R.id.index_ly_bill_center);
        return next(main, BillCenterActivity.class);
    }

    @Test
    public void figuresFromServerRowsOpenPagesAndReturnReloads() throws Exception {
        BillCenterActivity bill = openBill();
        // Seeded figures: a 1000.00 balance, 477.00 in the zf field and 2000.00 in the js field.
        assertEquals("1000.00", text(bill, R.id.bill_center_txt_money));
        assertEquals("477.00", text(bill, R.id.bill_center_txt_zf));
        assertEquals("2000.00", text(bill, R.id.bill_center_txt_js));
        click(bill, R.id.bill_center_ly_rule);
        assertEquals("rule", shadowOf(bill).getNextStartedActivity().getStringExtra(WebviewActivity.KEY));
        click(bill, R.id.bill_center_ly_pay_record);
        assertEquals(PayRecordActivity.class.getName(),
                shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
        click(bill, R.id.bill_center_btn_recharge);
        Intent recharge = shadowOf(bill).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

        // Pays order E000000108 (86) from the balance on the server side only, so the screen can
        // show it only by reloading.
        serverCall("v1order/soinfo/updateOrInfoByBalance?si_code=E000000108&si_money=86", null);
        // Even a RESULT_CANCELED from the recharge screen must trigger the reload.
        shadowOf(bill).receiveResult(recharge, Activity.RESULT_CANCELED, null);
        // 1000 − 86 = 914 and 477 + 86 = 563; the app-wide balance must follow the screen.
        waitUntil("reload", () -> text(bill, R.id.bill_center_txt_money).equals("914.00"));
        assertEquals("563.00", text(bill, R.id.bill_center_txt_zf));
        assertEquals(914f, AppApplication.getInstance().balance, 0);
    }
}
