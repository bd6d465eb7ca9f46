/*
 * Hosts the two tab fragments in one container and switches between them by showing one and hiding
 * the other, so neither is recreated on a tab change. onCreate runs initView, initData and
 * initEvent in that order: the buttons must be found before initEvent attaches listeners and
 * before selectTab colors them. Both network requests build their query from the shared params map
 * and parse the reply with Gson, treating code "0000" as success and toasting the server message
 * or the failure detail otherwise. The minimum charge is written to AppApplication for later
 * screens, while the category list goes straight to OrderStep1Activity.
 */
package com.ixvizo.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvizo.merchant.bean.ClassifyBean;
import com.ixvizo.merchant.bean.NumBean;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.fragment.IndexFragment;
import com.ixvizo.merchant.fragment.SettingFragment;
import com.ixvizo.merchant.ui.InfoUpdateActivity;
import com.ixvizo.merchant.ui.OrderListActivity;
import com.ixvizo.merchant.ui.OrderStep1Activity;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

/**
 * Main screen: the home tab (IndexFragment) and the me tab (SettingFragment) with a "下单" entry
 * between them. Loads the minimum charge on start and opens the info screen until the merchant's
 * info is completed.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG_INDEX = "index";
    private static final String TAG_SETTING = "setting";

    private Button btnHome;
    private Button btnOrder;
    private Button btnMe;
    private Fragment indexFragment;
    private Fragment settingFragment;
    /**
     * Shared by both requests; each one clears it before filling it, so an su_code put in by
     * requestClassify is not sent along with a later requestMinMoney.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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
        btnHome = (Button) findViewById(R.id.main_btn_home);
        btnOrder = (Button) findViewById(R.id.main_btn_order);
        btnMe = (Button) findViewById(R.id.main_btn_me);
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragments under these tags; looking
        // them up first keeps a second copy from being added on top of the first.
        indexFragment = fm.findFragmentByTag(TAG_INDEX);
        settingFragment = fm.findFragmentByTag(TAG_SETTING);
        FragmentTransaction ft = fm.beginTransaction();
        if (indexFragment == null) {
            indexFragment = IndexFragment.createInstance();
            ft.add(R.id.main_container, indexFragment, TAG_INDEX);
        }
        if (settingFragment == null) {
            settingFragment = SettingFragment.createInstance();
            ft.add(R.id.main_container, settingFragment, TAG_SETTING);
        }
        // Committed synchronously so both fragments are attached before selectTab shows and hides
        // them just below.
        ft.commitNow();
        // Every creation starts on the home tab, including a recreation that had the me tab open.
        selectTab(0);
    }

    @Override
    public void initData() {
        requestMinMoney();
        // Read from the login kept in AppApplication; while IS_UPDATE_INFO is false, each creation
        // of this screen opens InfoUpdateActivity on top of it.
        if (!AppApplication.getInstance().getLoginInfo().IS_UPDATE_INFO) {
            startActivity(InfoUpdateActivity.createIntent(this));
        }
    }

    @Override
    public void initEvent() {
        btnHome.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        btnMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_btn_home:
                selectTab(0);
                break;
            case R.id.main_btn_me:
                selectTab(1);
                break;
            case R.id.main_btn_order:
                // The order button switches no tab; it starts a request, and the next screen opens
                // only when the category reply succeeds.
                requestClassify();
                break;
            default:
                break;
        }
    }

    /**
     * 0 shows the home tab, 1 the me tab.
     */
    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any index other than 0 selects the me tab.
        if (index == 0) {
            ft.show(indexFragment).hide(settingFragment);
        } else {
            ft.show(settingFragment).hide(indexFragment);
        }
        // Runs at once even after the activity state has been saved, where a plain commit would
        // throw.
        ft.commitNowAllowingStateLoss();
        int selected = Color.parseColor("#3c5ebf");
        // Only the two tab buttons are recolored and the order button keeps its own color; for
        // index 1, btnHome turns gray and btnMe turns the selected blue.
        btnHome.setTextColor(index == 0 ? selected : Color.GRAY);
        btnMe.setTextColor(index == 1 ? selected : Color.GRAY);
    }

    /**
     * Loads the merchant's categories and opens the first ordering step with them.
     */
    private void requestClassify() {
        // The dialog is dismissed in both callbacks, so it goes away whether the request succeeds,
        // returns an error code or fails.
        showProgressDialog("加载中...");
        params.clear();
        params.put("su_code", AppApplication.getInstance().getLoginInfo().SU_CODE);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.LISTSERCATEBYSUCODE).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                ClassifyBean mBean = new Gson().fromJson(info.getRetDetail(), ClassifyBean.class);
                if ("0000".equals(mBean.code)) {
                    Intent intent = new Intent(MainActivity.this, OrderStep1Activity.class);
                    // The whole parsed bean travels as the extra under OrderStep1Activity.DATA, so
                    // ClassifyBean has to remain a type putExtra accepts, Serializable or
                    // Parcelable.
                    intent.putExtra(OrderStep1Activity.DATA, mBean);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(MainActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 最小配货车保底数: kept in AppApplication for the ordering screens.
     */
    private void requestMinMoney() {
        // Cleared with nothing added, so this request sends no query parameters.
        params.clear();
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.GETMININUMGUA).addParams(params).build();
        OkHttpUtil.getDefault().doGetAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                NumBean mBean = new Gson().fromJson(info.getRetDetail(), NumBean.class);
                if ("0000".equals(mBean.code)) {
                    // Takes the value under this key of the reply's data map; on an error code or
                    // a failure the stored minimum stays as it was.
                    AppApplication.getInstance().setMinMoney(mBean.data.get("SO_INFO_MINIMUM_GUARANTEE"));
                } else {
                    Toast.makeText(MainActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(MainActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Results of screens the fragments start through this activity (album 66, crop 69) arrive
     * here; they are handed on to every fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OrderListActivity.forwardResult(this, requestCode, resultCode, data);
    }
}
