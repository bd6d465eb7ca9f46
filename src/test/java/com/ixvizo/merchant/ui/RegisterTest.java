/*
 * Registers a new account starting from the login screen. It covers the terms checkbox gating the
 * button, the terms page, code requests for a taken and a free number, and the input checks. It
 * ends with what registration leaves behind: both screens finished, the login saved, the info
 * screen opened in first-entry mode, and ordering blocked until the merchant info is complete.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.bean.Login;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RegisterTest extends ServerTest {

    /**
     * Not yet registered on the server, unlike PHONE.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void registerOpensMainAndInfoInFirstEntryMode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_txt_register);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.REGISTER, forResult.requestCode);
        RegisterActivity reg = next(login, RegisterActivity.class);

        View button = reg.findViewById(R.id.register_btn_register);
        // The register button follows the checkbox: off, on, off, then left on for the rest of the
        // test.
        assertFalse(button.isEnabled());
        click(reg, R.id.register_checkbox);
        assertTrue(button.isEnabled());
        click(reg, R.id.register_checkbox);
        assertFalse(button.isEnabled());
        click(reg, R.id.register_checkbox);

        click(reg, R.id.register_txt_clause);
        Intent terms = nextIntent(reg);
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("register", terms.getStringExtra(WebviewActivity.KEY));

        type(reg, R.id.register_edt_phone, PHONE);
        click(reg, R.id.register_btn_reqcode);
        waitToast("该手机号已注册，请直接登录");
        // Sixty-one seconds of looper time bring the code button's label back to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(reg, R.id.register_btn_reqcode));
        type(reg, R.id.register_edt_phone, NEW_PHONE);
        click(reg, R.id.register_btn_reqcode);
        waitUntil("register code", () -> server.lastSmsCode(NEW_PHONE) != null);

        // Each row is code, password and expected toast. 123456789 is accepted as a code, so that
        // row reaches the empty-password check.
        String[][] checks = {{"", "abcdef", "验证码不能为空"}, {"123", "abcdef", "请输入正确的验证码"},
                {"123456789", "", "密码不能空"}, {"1234", "abcde", "密码请输入6～20位字母数字"}};
        // Clearing dialogs first lets the assertNull below prove that none of the rejected inputs
        // opened one.
        ShadowDialog.reset();
        for (String[] c : checks) {
            type(reg, R.id.register_edt_code, c[0]);
            type(reg, R.id.register_edt_password, c[1]);
            click(button);
            assertEquals(c[2], toast());
        }
        assertNull(ShadowDialog.getLatestDialog());

        type(reg, R.id.register_edt_code, server.lastSmsCode(NEW_PHONE));
        type(reg, R.id.register_edt_password, "abc123");
        click(button);
        MainActivity main = next(reg, MainActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertTrue(reg.isFinishing());
        // Handing the OK result back to the login screen makes it finish as well.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        Login kept = AppApplication.getInstance().getLoginInfo();
        assertEquals(NEW_PHONE, kept.SU_PHONE);
        assertFalse(kept.IS_UPDATE_INFO);
        Intent info = nextIntent(main);
        assertEquals(InfoUpdateActivity.class.getName(), info.getComponent().getClassName());
        // With no DATA extra, the info screen opens for a first entry.
        assertFalse(info.hasExtra(InfoUpdateActivity.DATA));

        LoginActivity again = start(LoginActivity.class);
        // A new login screen comes up prefilled with the phone and password just registered.
        assertEquals(NEW_PHONE, text(again, R.id.login_edt_phone));
        assertEquals("abc123", text(again, R.id.login_edt_password));

        click(main, R.id.main_btn_order);
        waitToast("请先完善商户信息并选择经营品类");
    }
}
