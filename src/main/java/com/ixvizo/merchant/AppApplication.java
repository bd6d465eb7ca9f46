package com.ixvizo.merchant;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvizo.merchant.bean.Login;
import com.ixvizo.merchant.entity.OrderInfo;

/**
 * Application object: keeps the signed-in merchant (persisted as JSON in SharedPreferences), the
 * order being placed, the account balance and the minimum charge.
 */
public class AppApplication extends Application {

    private static final String PREFS = "app_login";
    private static final String KEY_LOGIN = "login";

    private static AppApplication instance;

    /**
     * Last known account balance.
     */
    public float balance;

    private Login loginInfo;
    private boolean loginLoaded;
    private OrderInfo orderInfo;
    private float minMoney;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The signed-in merchant, read back from storage the first time; null when nobody signed in.
     */
    public Login getLoginInfo() {
        if (!loginLoaded) {
            loginLoaded = true;
            String json = getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LOGIN, null);
            if (json != null) {
                try {
                    loginInfo = new Gson().fromJson(json, Login.class);
                } catch (RuntimeException e) {
                    loginInfo = null;
                }
            }
        }
        return loginInfo;
    }

    /**
     * Keeps the login in memory and saves it; null clears it.
     */
    public void setLoginInfo(Login login) {
        loginInfo = login;
        loginLoaded = true;
        SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
        if (login == null) {
            editor.remove(KEY_LOGIN);
        } else {
            editor.putString(KEY_LOGIN, new Gson().toJson(login));
        }
        editor.apply();
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Minimum charge of an order, loaded by MainActivity (0 until then).
     */
    public float getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(float minMoney) {
        this.minMoney = minMoney;
    }
}
