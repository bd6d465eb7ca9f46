/*
 * Response holding three int counters: DISCOUNT, FINCOUNT and RECCOUNT.
 */
package com.ixvizo.merchant.bean;

public class OrderCountBean extends ResponBean {
    public OrderCount data;
    public class OrderCount {
        public int DISCOUNT;
        public int FINCOUNT;
        public int RECCOUNT;
    }
}
