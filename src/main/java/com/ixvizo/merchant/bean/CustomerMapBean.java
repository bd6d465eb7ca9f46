/*
 * Response holding one page of Customer rows in CustomerMapData, whose resultList starts as an
 * empty list beside currentPage, total and pagers. Each Customer carries MHC_ name and phone
 * strings, float MHC_LAT and MHC_LNG, and the MHC_PROVICE through MHC_STREET strings.
 */
package com.ixvizo.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomerMapBean extends ResponBean {
    public CustomerMapData data;
    public class CustomerMapData {
        public List<Customer> resultList = new ArrayList<>();
        public int currentPage;
        public int total;
        public int pagers;
    }
    public class Customer {
        public String ROW_ID;
        public String MHC_NAME;
        public String MHC_SU_CODE;
        public String MHC_PHONE;
        public float MHC_LAT;
        public float MHC_LNG;
        public String MHC_PROVICE;
        public String MHC_CITY;
        public String MHC_COUNTY;
        public String MHC_TOWN;
        public String MHC_STREET;
        public String MHC_TMS;
        public String VERSION;

        /**
         * CRTTIME is a long while UPTTIME is a String, so the two fields cannot be compared
         * without converting one of them.
         */
        public long CRTTIME;
        public String CRTUSER;
        public String UPTTIME;
        public String UPTUSER;
        public String REMARKS;
    }
}
