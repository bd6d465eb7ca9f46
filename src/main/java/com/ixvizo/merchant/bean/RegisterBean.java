/*
 * Response wrapping a Login record as data, the same payload type LoginBean uses.
 */
package com.ixvizo.merchant.bean;

public class RegisterBean extends ResponBean {
    public Login data;
}
