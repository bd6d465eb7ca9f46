/*
 * Flat record of MR_, SU_ and audit fields, used as the data of both LoginBean and RegisterBean.
 * Many MR_ fields recur in UserInfoBean.Userinfo with the same types.
 */
package com.ixvizo.merchant.bean;

public class Login {

    /**
     * Login does not extend ResponBean, so this code is the record's own field and is separate
     * from the code on the enclosing LoginBean.
     */
    public String code;

    public String MR_AUTSTAT;
    public String MR_AUTTIME;
    public String MR_AUTUSER;
    public String MR_CITY;
    public String MR_COUNTY;
    public String MR_DHIMG;
    public String MR_EMAIL;
    public float MR_LAT;
    public float MR_LNG;
    public String MR_NAME;
    public String MR_PIC;
    public String MR_PROVICE;
    public String MR_QQ;
    public String MR_STREET;
    public String MR_SU_CODE;
    public String MR_TOWN;
    public String MR_TYPE;
    public String SU_CODE;
    public String SU_CRDL;
    public String SU_NAME;
    public String SU_PHONE;
    public String SU_TYPE;
    public int VERSION;
    public String CRTTIME;
    public String CRTUSER;
    public String UPTTIME;
    public String UPTUSER;
    public String FSA_LVL;
    /**
     * As a primitive boolean this is false on a newly constructed Login until it is set.
     */
    public boolean IS_UPDATE_INFO;
}
