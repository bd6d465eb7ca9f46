/*
 * Shows one web page inside the app, with a title bar above it. Callers build the launch intent
 * with createIntent and a key. initData matches that key against four Constant values to choose
 * the title and a Urlconfig address, then loads the page. The system back key first steps back
 * through the page's own history and leaves the screen only when there is nothing left to go back
 * to.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvizo.merchant.R;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;

import zuo.biao.library.base.BaseActivity;

/**
 * Shows one of the app's web pages (terms, prices, rules, handbook), chosen by the key extra.
 */
public class WebviewActivity extends BaseActivity {

    /**
     * Intent extra that carries the page key, read back in initData.
     */
    public static final String KEY = "key";

    private TextView txtTitle;
    private WebView webView;

    /**
     * Expects one of Constant.REGISTER, PRICESELECT, RULE or HANDBOOK; initData compares the key
     * with each of them.
     */
    public static Intent createIntent(Context context, String key) {
        return new Intent(context, WebviewActivity.class).putExtra(KEY, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
        initEvent();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {
        txtTitle = (TextView) findViewById(R.id.view_title_txt_title);
        webView = (WebView) findViewById(R.id.webview_web);
        // JavaScript is switched on so pages that rely on scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links the page opens inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // Key compared with equals on the constant side, so a missing extra simply matches none of
        // the branches.
        String key = getIntent().getStringExtra(KEY);
        String title = "";
        String url = null;
        if (Constant.REGISTER.equals(key)) {
            title = "用户服务协议";
            url = Urlconfig.USER_SERVICE_PROTOCOL;
        } else if (Constant.PRICESELECT.equals(key)) {
            title = "价格查询";
            url = Urlconfig.PRICE;
        } else if (Constant.RULE.equals(key)) {
            title = "规则说明";
            url = Urlconfig.RULE_DESCRIPTION;
        } else if (Constant.HANDBOOK.equals(key)) {
            title = "用户手册";
            url = Urlconfig.USERS_MANUAL;
        }
        // For a key that matches no branch, the title stays empty and url stays null.
        txtTitle.setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void initEvent() {
        // The title bar's back button closes the screen at once, without stepping through the page
        // history.
        findViewById(R.id.view_title_btn_breck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Step back through the pages visited inside the WebView before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
