/*
 * Serializable response whose data list of Classify entries, each an FSC_CODE, an FSC_NAME and an
 * int FSC_ORD, starts as an empty list rather than null.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyBean extends ResponBean implements Serializable {
    public List<Classify> data = new ArrayList<>();
    public class Classify implements Serializable {
        public String FSC_CODE;
        public String FSC_NAME;
        public int FSC_ORD;
    }
}
