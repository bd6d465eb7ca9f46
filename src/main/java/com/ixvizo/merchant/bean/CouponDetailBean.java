/*
 * Wraps a single CouponBean.Coupon under data.actCpRecor and has no code or msg fields.
 */
package com.ixvizo.merchant.bean;

public class CouponDetailBean {
    public CouponDetail data;
    public class CouponDetail {
        public CouponBean.Coupon actCpRecor;
    }
}
