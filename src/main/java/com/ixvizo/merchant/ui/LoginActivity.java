/*
 * Runs the login screen: the user logs in with a phone number and either a password or an SMS
 * code, and can switch between the two modes. Clicks go to onViewClicked, which checks the input
 * and then calls requestLogin or requestPhoneCode. Both requests post the shared params map
 * asynchronously and report results through toasts. viewChange must run whenever isfCodeLogin
 * flips, so the second field, its hint and its icon match the mode. A successful login stores the
 * session in AppApplication, saves the account (and in password mode the password), opens
 * MainActivity and finishes this screen.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.ixvizo.merchant.AppApplication;
import com.ixvizo.merchant.MainActivity;
import com.ixvizo.merchant.R;
import com.ixvizo.merchant.bean.LoginBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.utils.AESTools;
import com.ixvizo.merchant.utils.Sphelper;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.Utils;
import com.ixvizo.merchant.utils.ValidatorUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

/**
 * 登录页
 *
 */
public class LoginActivity extends BaseActivity implements OnBottomDragListener {


    //    验证码登录
    @BindView(R.id.login_txt_code_login)
    TextView loginTxtCodeLogin;
    //    手机号码
    @BindView(R.id.login_edt_phone)
    EditText loginEdtPhone;
    //    密码 或者 验证码
    @BindView(R.id.login_edt_password)
    EditText loginEdtPassword;
    @BindView(R.id.login_btn_sendcode)
    Button loginBtnSendcode;
    //    icon 图标显示
    @BindView(R.id.login_iv_ioc)
    ImageView imageView;
    //  注册
    @BindView(R.id.login_txt_register)
    TextView loginTxtRegister;
    @BindView(R.id.login_btn_login)
    Button loginBtnLogin;
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.view_title_btn_breck)
    ImageView imageViewBreck;
    /**
     * Recomputed from isfCodeLogin at the start of each requestLogin call, then read again in its
     * success callback to decide whether to save the password.
     */
    private String login_type = "0";//登录类型0，密码登录，1短信登录

    //验证码登录标记
    private boolean isfCodeLogin = false;

    /**
     * Shared by both requests and cleared before each one is filled, so keys from a login request
     * never reach the SMS request, and the reverse.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Created on each send-code click and cancelled in onDestroy, so a running countdown never
     * touches the button after the screen is gone.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher starts the app and this screen is not the root of its task, it
        // finishes at once so it does not stack on top of the task already running.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();//如果当前界面不是所在task 的根视图，直接结束当前界面
                return;
            }
        }
        // Passing this registers the activity as the bottom-drag listener, whose handler does
        // nothing.
        setContentView(R.layout.activity_login, this);
        ButterKnife.bind(this);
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

    }

    @Override
    public void initData() {
        imageViewBreck.setVisibility(View.GONE);
        // Must run before the saved values are filled in, because viewChange empties the password
        // field and would otherwise wipe the restored password.
        viewChange();
        String account = Sphelper.getString(getActivity(), Constant.ACCOUNT);
        if (StringUtils.isNotEmpty(account)) {
            loginEdtPhone.setText(account);
        }
        String password = Sphelper.getString(getActivity(), Constant.PASSWORD);
        if (StringUtils.isNotEmpty(password)) {
            loginEdtPassword.setText(password);
        }

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onDragBottom(boolean rightToLeft) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // Closes the login screen only when the register screen returns RESULT_OK for the REGISTER
       // request code.
       if (Activity.RESULT_OK == resultCode && requestCode == RegisterActivity.REGISTER) {
            //关闭登录界面
            finish();
        }
    }

    @OnClick({R.id.login_txt_code_login, R.id.login_txt_register, R.id.login_btn_login, R.id.login_btn_sendcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //发送验证码
            case R.id.login_btn_sendcode:
                String phone = loginEdtPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showShortToast("手机号码不能为空");
                    return;
                }
                if (!ValidatorUtil.isMobile(phone)) {
                    showShortToast("手机号不正确");
                    break;
                }
                // Counts down 60 seconds with a tick each second. The label uses integer division,
                // so 59870 ms remaining shows as "59s后重新获取". onFinish enables the button again and
                // puts back its original text.
                mTimer = new CountDownTimer(60 * 1000, 1000) {
                    //millisUntilFinished 还剩多长时间
                    @Override
                    public void onTick(long millisUntilFinished) {
                        loginBtnSendcode.setText(millisUntilFinished / 1000 + "s后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        loginBtnSendcode.setEnabled(true);
                        loginBtnSendcode.setText("获取验证码");
                    }
                };
                // The button is disabled before the timer starts and stays disabled for the full
                // minute, whether the SMS request succeeds or fails.
                loginBtnSendcode.setEnabled(false);
                mTimer.start();
                //请求发送验证码
                requestPhoneCode(phone);
                break;
            case R.id.login_txt_code_login:
                // Flips between password and code login. viewChange then rebuilds the field, which
                // also clears anything already typed.
                isfCodeLogin = !isfCodeLogin;
                viewChange();
                break;
            case R.id.login_txt_register:
                startActivityForResult(RegisterActivity.createIntent(getActivity()), RegisterActivity.REGISTER);
                break;
            case R.id.login_btn_login:
                loginVer();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Changes the shared second field between code mode (visible send button, number keyboard) and
     * password mode (hidden send button, masked text). It always clears the field's text.
     */
    private void viewChange() {

        if (isfCodeLogin) {
            loginTxtCodeLogin.setText("密码登录");
            loginBtnSendcode.setVisibility(View.VISIBLE);
            loginEdtPassword.setHint("请输入验证码");
            loginEdtPassword.setText("");
            loginEdtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            imageView.setImageResource(R.mipmap.ioc_verification_code);
        } else {
            loginTxtCodeLogin.setText("验证码登录");
            loginBtnSendcode.setVisibility(View.GONE);
            loginEdtPassword.setHint("请输入密码");
            loginEdtPassword.setText("");
            loginEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageResource(R.mipmap.ioc_password);
        }
    }

    /**
     * 登录验证
     */
    private void loginVer() {
        // Input is checked in this order: phone present, phone format, then a non-empty second
        // field. The empty-field message depends on the current mode.
        String phone = loginEdtPhone.getText().toString().trim();
        String password = loginEdtPassword.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            showShortToast("手机号码不能为空");
            return;
        }
        if (!ValidatorUtil.isMobile(phone)) {
            showShortToast("手机号不正确");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            if (isfCodeLogin) {
                showShortToast("验证码不能为空");
            } else {
                showShortToast("密码不能为空");
            }
            return;
        }
        requestLogin(phone, password);
    }

    public void requestLogin(final String phone, final String password) {
        // Without a network connection the method returns silently: no dialog, no toast and no
        // request.
        if (Utils.isNetwork(getActivity())) {
            if (isfCodeLogin) {
                login_type = "1";//验证码登录
            } else {
                login_type = "0";//密码登录
            }
            params.clear();
            showProgressDialog("加载中...");
            params.put("su_phone", phone);
            params.put("login_type", login_type);
            params.put("su_type", "A");
            // The second field is always sent encrypted as su_crdl. In code mode the same value is
            // also sent in plain text under "code".
            params.put("su_crdl", AESTools.encryptData("AES_KEY_PLACEHOLDER", password));
            if (isfCodeLogin) {
                params.put("code", password);
            }

            HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.LOGINSYUSERINFO).addParams(params).build();
            OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    // The body is parsed twice: first into ResponBean to read the code, and only
                    // on "0000" again into LoginBean to get the session data.
                    ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                    if ("0000".equals(mBean.code)) {
                        LoginBean loginBean = gson.fromJson(info.getRetDetail(), LoginBean.class);
                        AppApplication.getInstance().setLoginInfo(loginBean.data);
                        Sphelper.save(getActivity(), Constant.ACCOUNT, phone);
                        Intent mIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(mIntent);
                        // The password is saved only after a password login. After a code login
                        // the saved password is left as it was.
                        if (login_type.equals("0")) {
                            Sphelper.save(getActivity(), Constant.PASSWORD, password);
                        }
                        finish();
                    } else {
                        // Any code other than "0000" shows the server's msg and keeps the user on
                        // this screen.
                        Toast.makeText(LoginActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    /**
     * 请求发送验证码
     */
    public void requestPhoneCode(String phone) {
        showProgressDialog("加载中...");
        params.clear();
        // The token is the phone number followed by the fixed suffix "_A0_U1", encrypted with the
        // same key the login request uses.
        String token = phone + "_A0_U1";
        token = AESTools.encryptData("AES_KEY_PLACEHOLDER", token);
        params.put("token", token);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.SENDSMSRNDBYLIKE).addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                // Both branches show the server's msg. Success or failure only changes what that
                // text says, not what the screen does.
                if ("0000".equals(mBean.code)) {
                    Toast.makeText(LoginActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                // A transport failure shows the raw result detail as the toast text. The countdown
                // started in onViewClicked keeps running.
                Toast.makeText(LoginActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
