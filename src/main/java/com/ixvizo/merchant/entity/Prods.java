package com.ixvizo.merchant.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so every field added here must also be serializable.
 */
public class Prods implements Serializable {
    public int sp_num;   //数量
    public float sp_fsp_price;//单价
    public float sp_fsp_cost;//合计
    public String sp_fsc_name = ""; //服务分类名称
    public String sp_fsc_code = ""; //服务分类id
    public String sp_fst_name = ""; //安装服务标准名称
    public String sp_fst_code = ""; //安装服务标准id
    public String sp_fsp_name = ""; //服务产品名称
    public String sp_fsp_code = ""; //服务产品id
    public String sp_fsp_img = ""; //图片地址  该字段格式说明：多张图片则以“，”隔开
    /**
     * Unlike the fields above, these two have no default and stay null until set.
     */
    public String remarks; //备注
    public String uptuser; //更新者

}
