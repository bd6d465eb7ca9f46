/*
 * Presses the test page's button twice. The first press pays order 108 from the balance, checked
 * through the server's balance of 914.0, and the second press gets the already-paid answer.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;

import org.junit.Test;

public class RequestTest extends ServerTest {

    @Test
    public void buttonPaysOrder108FromBalanceAndToastsServerAnswer() throws Exception {
        RequestActivity r = start(RequestActivity.class);
        assertEquals("测试页面", text(r, R.id.view_title_txt_title));
        click(r, R.id.login_btn_login);
        waitToast("支付成功");
        assertTrue(serverCall("v1userinfo/mrPatBalance/getPatBalanceBySuCode?su_code=U000000001", null)
                .contains("\"balance\":914.0"));
        click(r, R.id.login_btn_login);
        waitToast("订单已支付，请勿重复支付");
    }
}
