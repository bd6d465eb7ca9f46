/*
 * Checks that the security, bind-bank and recharge-success screens show their text and that each
 * listed button finishes its screen.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmallScreensTest extends ServerTest {

    private static void closes(Activity a, int id) {
        click(a, id);
        assertTrue(a.isFinishing());
    }

    @Test
    public void securityBindBankAndRechargeSuccessOpenAndClose() {
        // A fresh screen is started for each button, since every click finishes the one before.
        for (int id : new int[]{R.id.security_pay_btn_reqcode, R.id.security_pay_btn_sure, R.id.view_title_btn_breck}) {
            SecurityPayActivity s = start(SecurityPayActivity.class);
            assertEquals("支付安全", text(s, R.id.view_title_txt_title));
            closes(s, id);
        }
        closes(start(BindBankActivity.class), R.id.view_title_btn_breck);
        // The success screen takes the amount and pay way from the intent built by createIntent,
        // and shows the amount with a ¥ in front.
        Intent done = RechargeSuccessActivity.createIntent(RuntimeEnvironment.getApplication(), "100", "微信支付");
        for (int id : new int[]{R.id.recharge_scu_btn_finish, R.id.view_title_btn_breck}) {
            RechargeSuccessActivity r = start(RechargeSuccessActivity.class, done);
            assertEquals("¥100", text(r, R.id.recharge_scu_txt_money));
            assertEquals("微信支付", text(r, R.id.recharge_scu_txt_paytype));
            closes(r, id);
        }
    }
}
