/*
 * Response wrapping one Login record as data, beside the inherited code and msg.
 */
package com.ixvizo.merchant.bean;

public class LoginBean extends ResponBean {
    public Login data;
}
