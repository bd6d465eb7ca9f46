package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;

public class LoginTest extends ServerTest {

    @Test
    public void passwordSignInOpensMainAndKeepsLogin() {
        MainActivity main = signIn();
        assertNotNull(main);
        assertEquals(PHONE, AppApplication.getInstance().getLoginInfo().SU_PHONE);
    }
}
