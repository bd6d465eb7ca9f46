/*
 * Registers a merchant account with a phone number, an SMS code and a password. The code button
 * checks the phone, disables itself for a 60-second countdown and posts an encrypted token to
 * request the SMS. The register button is enabled only while the terms checkbox is ticked, and it
 * runs registerVer, which checks all three fields before calling requestRegister. A successful
 * registration saves the phone and password through Sphelper, stores the returned user as the
 * login info, opens MainActivity and finishes with RESULT_OK. Both requests share the params map
 * and clear it first.
 */
package com.ixvizo.merchant.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ixvizo.merchant.bean.RegisterBean;
import com.ixvizo.merchant.bean.ResponBean;
import com.ixvizo.merchant.config.Constant;
import com.ixvizo.merchant.config.Urlconfig;
import com.ixvizo.merchant.utils.AESTools;
import com.ixvizo.merchant.utils.Sphelper;
import com.ixvizo.merchant.utils.StringUtils;
import com.ixvizo.merchant.utils.ValidatorUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

public class RegisterActivity extends BaseActivity {
    public static int REGISTER = 100;
    @BindView(R.id.view_title_txt_title)
    TextView txtTitle;
    @BindView(R.id.register_edt_phone)
    EditText registerEdtPhone;
    @BindView(R.id.register_btn_reqcode)
    Button registerBtnReqcode;
    @BindView(R.id.register_edt_code)
    EditText registerEdtCode;
    @BindView(R.id.register_edt_password)
    EditText registerEdtPassword;
    @BindView(R.id.register_checkbox)
    CheckBox registerCheckbox;
    @BindView(R.id.register_btn_register)
    Button registerBtnRegister;
    /**
     * Shared by both requests. Each request clears it first so that keys from one call do not
     * carry into the next.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Kept so that onDestroy can cancel a running countdown.
     */
    private CountDownTimer mTimer;


    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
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
        txtTitle.setText("注册");
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.view_title_btn_breck, R.id.register_btn_reqcode, R.id.register_txt_clause,
            R.id.register_checkbox, R.id.register_btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_btn_breck:
                finish();
                break;
            case R.id.register_btn_reqcode:
                String phone = registerEdtPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showShortToast("手机号码不能为空");
                } else if (!ValidatorUtil.isMobile(phone)) {
                    showShortToast("手机号不正确");
                } else {
                    // Runs 60000 ms and ticks about every 1000 ms. The label shows the remaining
                    // whole seconds, and onFinish re-enables the button and restores its text.
                    mTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            registerBtnReqcode.setText(millisUntilFinished / 1000 + "s后重新获取");
                        }

                        @Override
                        public void onFinish() {
                            registerBtnReqcode.setEnabled(true);
                            registerBtnReqcode.setText("获取验证码");
                        }
                    };
                    // The button is disabled before the request, so repeated taps cannot start a
                    // second timer. It stays disabled until the timer ends, whatever the request
                    // returns.
                    registerBtnReqcode.setEnabled(false);
                    mTimer.start();
                    // The countdown starts whether or not the SMS request succeeds.
                    requestPhoneCode(phone);
                }

                break;
            case R.id.register_txt_clause:
                toActivity(WebviewActivity.createIntent(getActivity(), Constant.REGISTER));
                break;
            case R.id.register_checkbox:
                // A CheckBox changes its checked state before the click handler runs, so isChecked
                // already gives the new state.
                if (registerCheckbox.isChecked()) {
                    registerBtnRegister.setEnabled(true);
                    registerBtnRegister.setBackgroundResource(R.mipmap.btn_bottom);
                } else {
                    registerBtnRegister.setEnabled(false);
                    registerBtnRegister.setBackgroundResource(R.mipmap.btn_bottom_noma2);
                }
                break;
            case R.id.register_btn_register:
                registerVer();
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

    private void registerVer() {

        String phone = registerEdtPhone.getText().toString().trim();
        String code = registerEdtCode.getText().toString().trim();
        String password = registerEdtPassword.getText().toString().trim();

        if (StringUtils.isEmpty(phone)) {
            showShortToast("手机号码不能为空");
        } else if (!ValidatorUtil.isMobile(phone)) {
            showShortToast("手机号不正确");
        } else if (StringUtils.isEmpty(code)) {
            showShortToast("验证码不能为空");
        } else if ((code.length() > 8) || (code.length() < 4)) {
            showShortToast("请输入正确的验证码");
        } else if (StringUtils.isEmpty(password)) {
            showShortToast("密码不能空");
        } else if ((password.length() < 6) || (password.length() > 20)) {
            showShortToast("密码请输入6～20位字母数字");
        } else {
            requestRegister(phone, code, password);
        }
    }

    public void requestPhoneCode(String phone) {
        showProgressDialog("加载中...");
        params.clear();
        // The plain token is the phone number followed by "_A0_U0". It is encrypted with AESTools
        // and sent as the only parameter.
        String token = phone + "_A0_U0";
        token = AESTools.encryptData("YOUR_16_BYTE_KEY", token);
        params.put("token", token);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.SENDSMSRNDREGISTER).
                addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                LoginBean mBean = gson.fromJson(info.getRetDetail(), LoginBean.class);
                // Success shows nothing; only a code other than "0000" shows the server's message.
                if (!"0000".equals(mBean.code)) {
                    Toast.makeText(RegisterActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void requestRegister(String phone, String code, String password) {
        showProgressDialog("加载中...");
        params.clear();
        params.put("su_phone", phone);
        // The password is sent under the key su_crdl.
        params.put("su_crdl", password);
        params.put("code", code);
        HttpInfo info = HttpInfo.Builder().setUrl(Urlconfig.REGISTERUSERINFO).
                addParams(params).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Gson gson = new Gson();
                ResponBean mBean = gson.fromJson(info.getRetDetail(), ResponBean.class);
                if ("0000".equals(mBean.code)) {
                    // The phone and password are saved under Constant.ACCOUNT and
                    // Constant.PASSWORD before the login info is set.
                    Sphelper.save(getActivity(), Constant.ACCOUNT, phone);
                    Sphelper.save(getActivity(), Constant.PASSWORD, password);
                    RegisterBean registerBean = gson.fromJson(info.getRetDetail(), RegisterBean.class);
                    // IS_UPDATE_INFO is set to false before the user is stored as the login info,
                    // which matches the toast asking the user to complete their details.
                    registerBean.data.IS_UPDATE_INFO = false;
                    AppApplication.getInstance().setLoginInfo(registerBean.data);
                    startActivity(new Intent(getActivity(),MainActivity.class));
                    Toast.makeText(RegisterActivity.this, "注册成功，请进行信息完善", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells a caller that started this screen for a result that
                    // registration succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, mBean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, info.getRetDetail(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
