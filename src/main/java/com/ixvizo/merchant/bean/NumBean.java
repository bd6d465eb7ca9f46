/*
 * Response mapping string keys to boxed Float values in a map that starts empty.
 */
package com.ixvizo.merchant.bean;

import java.util.HashMap;
import java.util.Map;

public class NumBean extends ResponBean {
    public Map<String, Float> data = new HashMap<>();
}
