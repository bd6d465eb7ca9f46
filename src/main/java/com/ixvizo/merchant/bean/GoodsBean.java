/*
 * Response listing Goods groups, each with its own FST_PROD_LIST of Attribute entries, so data is
 * a two-level list. data starts empty, but FST_PROD_LIST has no initializer and stays null until
 * assigned.
 */
package com.ixvizo.merchant.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBean extends ResponBean {
    public List<Goods> data = new ArrayList<>();
    public class Goods {
        public String FST_CODE;
        public String FST_NAME;
        public int FST_ORD;
        public String FST_IMG;
        public List<Attribute> FST_PROD_LIST;
    }

    public class Attribute {
        public String FSP_CODE;
        public String FSP_FST_CODE;
        public String FSP_NAME;
        public float FSP_PRICE;
        public float FSP_COST;
        /**
         * FSP_ORD is a String, unlike the int FSC_ORD in ClassifyBean, so a string comparison
         * orders "10" before "9".
         */
        public String FSP_ORD;
        public String FSP_IMG;
        public String FSP_FSA_ISTST;
        public String FSP_FSA_LVL;
        public String FSP_SPEC;
    }
}
