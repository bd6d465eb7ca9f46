/*
 * Response holding one page of Order rows in OrderPage, whose resultList starts as an empty list
 * beside currentPage, pagers and total. Each Order shares many SI_ field names with
 * OrderDetailsBean.OrderDetails but has ROW_ID and lacks that class's SI_MC_PHONE, SI_CP_PHONE,
 * REMARKP, SC_REMARKS, IMG_PATH and PROD_LIST.
 */
package com.ixvizo.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderBean extends ResponBean {
    public OrderPage data;
    public class OrderPage {
        public List<Order> resultList = new ArrayList<>();
        public int currentPage;
        public int pagers;
        public int total;
    }
    public class Order {
        /**
         * ROW_ID is an int here, while CustomerMapBean.Customer holds its ROW_ID as a String.
         */
        public int ROW_ID;
        public String REMARKS;
        public String SI_CODE;
        public String SI_SRC;
        public String SI_CRTTIME;
        public String SI_RECTIME;
        public String SI_DISTIME;
        public String SI_FINTIME;
        public String SI_TYPE;
        public String SI_INS_NAME;
        public String SI_INS_PHONE;
        public String SI_INS_PROVICE;
        public String SI_INS_CITY;
        public String SI_INS_COUNTY;
        public String SI_INS_TOWN;
        public String SI_INS_STREET;
        public String SI_INS_ADDRESS;
        public String SI_INS_RDATE;
        public String SI_INS_RRNG;
        public String SI_INS_ISTDOG;
        public float SI_INS_LNG;
        public float SI_INS_LAT;
        public String SI_MC_CODE;
        /**
         * SI_COST_MC is a String here but a float in OrderDetailsBean.OrderDetails, while
         * SI_COST_CP, SI_COST_CM and SI_COST are floats in both classes.
         */
        public String SI_COST_MC;
        public String SI_MC_NAME;
        public String SI_CP_CODE;
        public float SI_COST_CP;
        public String SI_CP_NAME;
        public String SI_PO_CODE;
        public String SI_PO_NAME;
        public String SI_PO_PHONE;
        public String SI_CM_CODE;
        public String SI_CM_NAME;
        public float SI_COST_CM;
        public float SI_COST;
        public String SI_ISPAY;
        public String SI_ISLOCK;
        public String SI_ISCPL;
        public String SI_ISFRE;
        public String SI_ISCTT;
        public String SI_STAT;
        public String SI_CP_ISDIST;
        public int VERSION;
        public String UPTUSER;
        public String UPTTIME;

    }
}
