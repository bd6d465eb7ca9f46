/*
 * Response holding one page of PayRecord rows in PayRecordPage, whose resultList starts empty,
 * with float iamount and omount alongside the paging counters. Each PayRecord keeps TI_AMOUNT as a
 * float and TI_IOFLAG and PAY_STATUS as strings.
 */
package com.ixvizo.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class PayRecordBean extends ResponBean {
    public PayRecordPage data;
    public class PayRecordPage {
        public List<PayRecord> resultList = new ArrayList<>();
        public int currentPage;
        public int pagers;
        public int total;
        public float iamount;
        public float omount;
    }
    public class PayRecord {
        public int ROW_ID;
        public String TI_PCATE;
        public float TI_AMOUNT;
        public String TI_IOFLAG;
        public String TI_SU_CODE;
        public String TI_TXNO;
        public String TI_SU_NAME;
        public String TI_SU_PHONE;
        public String TI_TXTYPE;
        public String PAY_STATUS;
        public String CRTTIME;
        public String UPTTIME;
    }
}
