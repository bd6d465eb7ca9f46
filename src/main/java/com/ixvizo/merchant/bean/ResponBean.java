/*
 * Serializable base holding the code and msg strings that most beans here inherit.
 */
package com.ixvizo.merchant.bean;

import java.io.Serializable;

public class ResponBean implements Serializable {
    public String code;
    public String msg;

    /**
     * For code "0" and msg "ok" this yields ResponBean{code='0', msg='ok'}; a null field prints as
     * null, and no subclass here overrides it, so their data fields never appear.
     */
    @Override
    public String toString() {
        return "ResponBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
