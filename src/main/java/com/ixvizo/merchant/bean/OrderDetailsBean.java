/*
 * Response holding one OrderDetails record, a single order with its SI_ fields, remark fields,
 * IMG_PATH and a PROD_LIST of Prod lines. OrderDetails and Prod are non-static inner classes, so
 * each instance keeps a reference to an enclosing OrderDetailsBean, which is Serializable through
 * ResponBean, and Java serialization of either one also writes that enclosing bean.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean extends ResponBean {
    public OrderDetails data;
    public class OrderDetails implements Serializable {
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
         * SI_COST_MC is a float here, unlike the String field of the same name in OrderBean.Order.
         */
        public float SI_COST_MC;
        public String SI_MC_NAME;
        public String SI_MC_PHONE;
        public String SI_CP_CODE;
        public float SI_COST_CP;
        public String SI_CP_NAME;
        public String SI_CP_PHONE;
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
        public String REMARKS;
        public String REMARKP;
        public String SC_REMARKS;
        public String IMG_PATH;
        /**
         * PROD_LIST has no initializer, so it is null until assigned rather than an empty list.
         */
        public List<Prod> PROD_LIST;
    }
    public class Prod implements Serializable {
        public int SP_ID;
        public String SP_SI_CODE;
        public String SP_FST_CODE;
        public String SP_FST_NAME;
        public String SP_FSC_CODE;
        public String SP_FSC_NAME;
        public String SP_FSP_CODE;
        public String SP_FSP_NAME;
        /**
         * SP_NUM is an int and SP_FSP_COST a float; this class computes no line total from them.
         */
        public int SP_NUM;
        public String SP_FSP_IMG;
        public float SP_FSP_COST;
        public String REMARKS;
        public String UPTUSER;
        public String UPTTIME;
    }
}
