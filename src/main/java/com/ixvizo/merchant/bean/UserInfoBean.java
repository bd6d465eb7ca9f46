/*
 * Response holding one Userinfo record of MR_ fields, audit fields, SU_PHONE and an SER_CATE_LIST
 * of Classifys. Userinfo is static and can be built alone, but each Classifys is an inner class
 * that needs and keeps an enclosing UserInfoBean.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean extends ResponBean implements Serializable {
    public Userinfo data;

    public static class Userinfo implements Serializable {
        public String MR_NAME;
        public String MR_PROVICE;
        public String MR_CITY;
        public String MR_COUNTY;
        /**
         * MR_TOWN starts as an empty string, while every other String field here starts as null.
         */
        public String MR_TOWN = "";
        public String MR_STREET;
        public String MR_AUTSTAT;
        public String MR_EMAIL;
        public String MR_SU_CODE;
        public String MR_QQ;
        public String MR_DHIMG;
        public String MR_TYPE;
        public float MR_LNG;
        public float MR_LAT;
        public String MR_PIC;
        public String MR_TEL;
        public String CRTUSER;
        public String CRTTIME;
        public String UPTUSER;
        public String UPTTIME;
        public int VERSION;
        public List<Classifys> SER_CATE_LIST;
        public String SU_PHONE;
    }

    public class Classifys implements Serializable{
        public String MSC_FSC_CODE;
        public String MSC_FSC_NAME;
    }
}
