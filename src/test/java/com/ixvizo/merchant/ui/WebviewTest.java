/*
 * Opens WebviewActivity once for each page key. It checks that the key picks both the title and
 * the Urlconfig address loaded into the web view, and that back closes the screen.
 */
package com.ixvizo.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.ServerTest;
import com.ixvizo.merchant.config.Urlconfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebviewTest extends ServerTest {

    @Test
    public void eachKeyLoadsItsPageWithTitleAndBackCloses() {
        // Each row is a key, its expected title and its expected URL.
        String[][] pages = {{"register", "用户服务协议", Urlconfig.USER_SERVICE_PROTOCOL},
                {"priceSelect", "价格查询", Urlconfig.PRICE}, {"rule", "规则说明", Urlconfig.RULE_DESCRIPTION},
                {"Handbook", "用户手册", Urlconfig.USERS_MANUAL}};
        for (String[] p : pages) {
            WebviewActivity web = start(WebviewActivity.class,
                    WebviewActivity.createIntent(RuntimeEnvironment.getApplication(), p[0]));
            assertEquals(p[1], text(web, R.id.view_title_txt_title));
            // getLastLoadedUrl gives the address the activity last passed to loadUrl.
            assertEquals(p[2], shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
            click(web, R.id.view_title_btn_breck);
            assertTrue(web.isFinishing());
        }
    }
}
