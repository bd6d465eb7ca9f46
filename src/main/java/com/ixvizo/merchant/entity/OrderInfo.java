package com.ixvizo.merchant.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo {
    public String si_ins_name; //安装客户姓名
    public String si_ins_phone;//安装人手机号
    public String si_ins_provice;//安装地址省
    public String si_ins_city; //安装地址市
    public String si_ins_county;//安装地址区县
    /**
     * Optional text fields start as empty strings instead of null, so an omitted value still has a
     * string.
     */
    public String si_ins_town = ""; //安装地址乡镇  可空
    public String si_ins_street;//安装地址详情
    public String si_ins_address;//取货地址（省市区+详细地址）  可空
    public String si_ins_rdate;  //安装提交   可空
    public String si_ins_rrng = "";//    上门时间  可空
    public String si_ins_istdog;  // 	 0 否   1 是
    public int pCount;    // 	产品数量
    public float si_cost; //商品总费用
    public float originalPrice;
    public String si_po_code;//  推荐人手机号
    public String si_po_name; // 	推荐人姓名
    public String si_po_phone;// 	推荐人手机号
    public String si_src; // 	0 小程序  1 手机
    public String si_type;// 	0 自提  1 送货
    public String uptuser = ""; // 	提交人  可空
    public String remarks = "";//  下单备注  可空
    public String remarkp = "";//  推荐备注  可空
    public String remarkv = "";//  售后备注  可空
    public String sc_qc_id = "";//  优惠券id  可空

    /**
     * Starts as an empty list, so product lines can be added without a null check.
     */
    public List<Prods> soProds = new ArrayList<>();

}
