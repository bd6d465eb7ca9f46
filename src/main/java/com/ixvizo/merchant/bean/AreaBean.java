/*
 * Plain serializable pair of a code string and a name string, with no logic.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {
    public String code;
    public String name;
}
