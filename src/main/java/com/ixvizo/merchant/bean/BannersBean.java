/*
 * Response holding a list of Banner entries, each an imagesrc and an onclick string, plus a
 * separate tyfon list of strings.
 */
package com.ixvizo.merchant.bean;

import java.util.List;

public class BannersBean extends ResponBean {
    public List<Banner> data;
    public List<String> tyfon;
    public class Banner {
        public String imagesrc;
        public String onclick;
    }
}
