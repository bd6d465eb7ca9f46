/*
 * Tests LoginActivity's two modes, password and SMS code, against the test server. Tapping
 * login_txt_code_login turns the password field into the code field and shows the send-code
 * button; a second tap switches back. A successful sign-in opens MainActivity, finishes the login
 * screen, keeps the login in AppApplication and prefills the next login screen. The password is
 * prefilled only after a password sign-in.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.*;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ServerTest {

    @Test
    public void passwordSignInKeepsLoginAndPrefillsNextTime() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edt_phone, PHONE);
        type(login, R.id.login_edt_password, PASSWORD);
        click(login, R.id.login_btn_login);
        next(login, MainActivity.class);
        // A password sign-in sends no "code" parameter.
        assertFalse(server.lastParams("v1userinfo/syUserinfo/loginSyUserinfo").containsKey("code"));
        assertTrue(login.isFinishing());
        assertEquals("U000000001", AppApplication.getInstance().getLoginInfo().SU_CODE);
        // A fresh screen reads back the phone and password kept from this sign-in.
        LoginActivity again = start(LoginActivity.class);
        assertEquals(PHONE, text(again, R.id.login_edt_phone));
        assertEquals(PASSWORD, text(again, R.id.login_edt_password));
    }

    @Test
    public void formChecksStopBeforeRequestAndWrongPasswordShowsMsg() {
        LoginActivity login = start(LoginActivity.class);
        // Each case is phone, password and expected toast, in check order: empty phone, a 10-digit
        // phone, empty password.
        String[][] cases = {{"", "x", "手机号码不能为空"}, {"1380000000", "x", "手机号不正确"}, {PHONE, "", "密码不能为空"}};
        for (String[] c : cases) {
            type(login, R.id.login_edt_phone, c[0]);
            type(login, R.id.login_edt_password, c[1]);
            click(login, R.id.login_btn_login);
            assertEquals(c[2], toast());
        }
        // The last case left the field empty, so in code mode it reads as an empty code.
        click(login, R.id.login_txt_code_login);
        click(login, R.id.login_btn_login);
        assertEquals("验证码不能为空", toast());
        // No dialog has appeared through all the refused attempts.
        assertNull(ShadowDialog.getLatestDialog());
        click(login, R.id.login_txt_code_login);
        // Back in password mode, a wrong password is refused by the server, so the screen stays
        // and no login is kept.
        type(login, R.id.login_edt_password, "654321");
        click(login, R.id.login_btn_login);
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(AppApplication.getInstance().getLoginInfo());
    }

    @Test
    public void smsSignInWithIssuedCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_txt_code_login);
        EditText code = login.findViewById(R.id.login_edt_password);
        assertEquals("请输入验证码", code.getHint().toString());
        // In code mode the field takes digits only, with its own hint.
        assertEquals(InputType.TYPE_CLASS_NUMBER, code.getInputType());
        View send = login.findViewById(R.id.login_btn_sendcode);
        assertEquals(View.VISIBLE, send.getVisibility());
        type(login, R.id.login_edt_phone, "13900000009");
        click(send);
        // An unregistered phone is refused, yet the button still starts its 60 s countdown and no
        // code is issued.
        waitToast("该手机号尚未注册");
        assertFalse(send.isEnabled());
        assertEquals("60s后重新获取", text(login, R.id.login_btn_sendcode));
        assertNull(server.lastSmsCode("13900000009"));

        login = start(LoginActivity.class);
        click(login, R.id.login_txt_code_login);
        type(login, R.id.login_edt_phone, PHONE);
        click(login, R.id.login_btn_sendcode);
        waitToast("验证码已发送");
        // Picks a code sure to differ from the issued one.
        type(login, R.id.login_edt_password, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(login, R.id.login_btn_login);
        waitToast("验证码错误或已失效");
        type(login, R.id.login_edt_password, server.lastSmsCode(PHONE));
        click(login, R.id.login_btn_login);
        next(login, MainActivity.class);
        // After a code sign-in only the phone is kept; the password field starts empty.
        assertEquals(PHONE, text(start(LoginActivity.class), R.id.login_edt_phone));
        assertEquals("", text(start(LoginActivity.class), R.id.login_edt_password));
    }
}
