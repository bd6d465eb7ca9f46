/*
 * Response wrapping one RequestPay record of string fields plus an int amount; RequestPay is a
 * non-static inner class, so creating one needs an enclosing RequestPayBean instance.
 */
package com.ixvizo.merchant.bean;

public class RequestPayBean extends ResponBean {
    public RequestPay data;
    public class RequestPay {
        public String mer_id;
        public String mer_date;
        public String order_id;
        public int amount;
        public String sign;
        public String trade_state;
        public String ret_code;
        public String ret_msg;
        public String trade_no;
        public String token;
    }
}
