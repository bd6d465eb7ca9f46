package com.ixvizo.merchant;

import android.app.Application;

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
    private OrderInfo orderInfo;
    private float minMoney;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loginInfo = new Gson().fromJson(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LOGIN, null), Login.class);
    }

    /**
     * The signed-in merchant (read back from storage on start); null when nobody signed in.
     */
    public Login getLoginInfo() {
        return loginInfo;
    }

    /**
     * Keeps the login in memory and saves it.
     */
    public void setLoginInfo(Login login) {
        loginInfo = login;
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LOGIN, new Gson().toJson(login)).apply();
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
