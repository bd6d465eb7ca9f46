/*
 * Serializable tree node with an int code, a name and a childs list of the same type.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable{
    public int code;
    public String name;
    /**
     * 当前级别子级集合
     */
    public List<ProvinceBean> childs;
}
