/*
 * Response carrying a string-to-string data map that is initialised empty.
 */
package com.ixvizo.merchant.bean;

import java.util.HashMap;
import java.util.Map;

public class OrderPayStateBean extends ResponBean {
    public Map<String, String> data = new HashMap<>();
}
