/*
 * Drives recharges from RechargeActivity through the pay dialog, the payment screen and the status
 * polling that follows. pay() answers the payment screen as cancelled, so the outcome comes only
 * from polling the server. One test marks the payment paid and expects the success screen. The
 * other checks the amount rules, the Alipay install check, and the alert that ends eight unpaid
 * polls.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.umf.pay.sdk.UmfRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RechargeTest extends ServerTest {

    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returning an empty string when no alert has been shown lets later comparisons skip null
        // checks.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Types the amount, picks a way in the PayDialog and answers the payment screen (unpaid). */
    private static UmfRequest pay(RechargeActivity r, String amount, int way) {
        type(r, R.id.recharge_txt_money, amount);
        click(r, R.id.recharge_btn_recharge);
        Dialog d = ShadowDialog.getLatestDialog();
        // The recharge pay dialog must not offer the balance way.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_pay_ly_balance).getVisibility());
        click(d.findViewById(way));
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitUntil("payment screen", () -> (pay[0] = shadowOf(r).getNextStartedActivityForResult()) != null
                && pay[0].requestCode == 6568);
        // Drains the matching entry from the plain started list too, so a later next() sees the
        // screen after this one.
        shadowOf(r).getNextStartedActivity();
        shadowOf(r).receiveResult(pay[0].intent, Activity.RESULT_CANCELED, null);
        return (UmfRequest) pay[0].intent.getSerializableExtra("umf_request");
    }

    @Test
    public void wechatRechargePaidOpensSuccess() {
        BillCenterActivity bill = BillCenterTest.openBill();
        click(bill, R.id.bill_center_btn_recharge);
        RechargeActivity r = start(RechargeActivity.class, shadowOf(bill).getNextStartedActivity());
        UmfRequest req = pay(r, "100", R.id.dialog_pay_ly_wechat);
        // 100 yuan goes out as 10000, the amount in hundredths.
        assertEquals("10000", req.amount);
        assertEquals("wx", req.channel);
        server.markPaid(server.lastApplyId());
        // Two seconds reach the first poll, which now finds the payment paid.
        after(2000);
        RechargeSuccessActivity ok = next(r, RechargeSuccessActivity.class);
        assertEquals("¥100", text(ok, R.id.recharge_scu_txt_money));
        assertEquals("微信", text(ok, R.id.recharge_scu_txt_paytype));
        assertTrue(r.isFinishing());
    }

    @Test
    public void amountChecksAlipayOnlyInstalledAndUnpaidEndsAfterEightPolls() throws Exception {
        signIn();
        RechargeActivity r = start(RechargeActivity.class);
        click(r, R.id.recharge_txt_paytype);
        assertEquals("充值金额不能为空", toast());
        type(r, R.id.recharge_txt_money, "0");
        click(r, R.id.recharge_btn_recharge);
        assertEquals("充值金额不得小于0", toast());
        type(r, R.id.recharge_txt_money, "50");
        click(r, R.id.recharge_btn_recharge);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_ly_alipay));
        assertEquals("请安装支付宝后继续充值操作", toast());

        // Alipay is detected by its package name, and a new activity is started after installing
        // it.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(r.getPackageManager()).installPackage(alipay);
        RechargeActivity r2 = start(RechargeActivity.class);
        assertEquals("alipay", pay(r2, "50", R.id.dialog_pay_ly_alipay).channel);
        // polls at 2, 4, 5, 6, 7, 8, 9 and 10 s; each answer lands before the next poll
        for (int s = 1; s < 10; s++) {
            // Each pass moves the clock one second, gives the server 300 ms of real time to
            // answer, then runs that answer on the main thread.
            after(1000);
            Thread.sleep(300);
            idle();
        }
        // After 9 s only the seven polls up to 9 s have run, so the closing alert must not be
        // showing yet.
        assertNotEquals("请稍后查询充值状态", alert());
        // The tenth second brings the eighth poll, and its unpaid answer ends polling with the
        // alert.
        after(1000);
        waitUntil("end of polling", () -> "请稍后查询充值状态".equals(alert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(r2.isFinishing());
    }
}
