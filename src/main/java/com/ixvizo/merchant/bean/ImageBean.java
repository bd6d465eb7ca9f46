/*
 * Response listing Image entries, each holding prefixUrl, afterUrl and url strings.
 */
package com.ixvizo.merchant.bean;

import java.util.List;

public class ImageBean extends ResponBean {
    public List<Image> data;
    public class Image {
        public String prefixUrl;
        public String afterUrl;
        public String url;
    }
}
