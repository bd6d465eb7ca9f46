/*
 * Holds one page of Coupon rows in CouponPage, with currentPage, total and pagers beside the
 * resultList. Unlike most response beans here it does not extend ResponBean, so it has no code or
 * msg fields.
 */
package com.ixvizo.merchant.bean;

import java.util.List;

public class CouponBean {
    public CouponPage data;
    public class Coupon {
        public int ROW_ID;
        public String ACI_LTDES;
        public int ACI_LTVAL;
        public String ACR_ACI_CODE;
        public String ACR_ACI_NAME;
        public int ACR_ACI_COST;
        public String ACR_SU_CODE;
        public String ACR_SU_NAME;
        public String ACR_SU_PHONE;
        public int ACR_ID;
        public String ACR_EXPDATE;
        public String ACR_STAT;
    }
    public class CouponPage {
        public int currentPage;
        public List<Coupon> resultList;
        public int total;
        public int pagers;
    }
}
