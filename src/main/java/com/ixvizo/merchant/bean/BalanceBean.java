/*
 * Response holding a single Balance of three float amounts beside the code and msg it inherits
 * from ResponBean.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;

public class BalanceBean extends ResponBean {
    public Balance data;
    public class Balance implements Serializable{
        public float balance;
        public float paymentAmount;
        public float rechargeAmount;
    }
}
