/*
 * Central list of server endpoints used as request URLs. Three root addresses are read from system
 * properties, each falling back to a built-in default, and most endpoint constants below are one
 * of those roots plus a fixed path. The last few pages and files use full fixed addresses instead.
 * Callers pass these strings straight to the HTTP layer, as the coupon list does with the paged
 * coupon endpoint.
 */
package com.ixvizo.merchant.config;

public class Urlconfig {

    /**
     * The three roots are plain static fields read once when the class loads, and a system
     * property with the matching merchant.root name overrides each default. Every default ends
     * with a slash, so an override should too, because the paths below are appended without adding
     * one.
     */
    public static         String ROOT_SERVER1             = System.getProperty("merchant.root1", "https://apis.shopsvc.example/");          //业务接口
    public static         String ROOT_SERVER2             = System.getProperty("merchant.root2", "https://shopsvc.example/");            //底层公共接口
    /**
     * ROOT_SERVER3 is the root for the payment and transaction paths, such as APPLY and the txInfo
     * calls.
     */
    public static         String ROOT_SERVER3             = System.getProperty("merchant.root3", "https://pay.paysvc.example/"); //支付相关接口

    /**
     * These final constants are concatenated during class initialization. Reassigning a
     * ROOT_SERVER field afterwards leaves them pointing at the old root, so any property must be
     * set before Urlconfig is first used.
     */
    public static final String APPLY                      = ROOT_SERVER3 + "ipay/ysfResPayment/apply";
    public static final String LOGINSYUSERINFO            = ROOT_SERVER1 + "v1userinfo/syUserinfo/loginSyUserinfo";   //登录
    public static final String SENDSMSRNDBYLIKE           = ROOT_SERVER2 + "v1fun/fnSmsRnd/sendSmsRndByLike";         //忘记密码获取验证码
    public static final String SENDSMSRNDREGISTER         = ROOT_SERVER2 + "v1fun/fnSmsRnd/sendSmsRndU0";                                           //注册获取验证码
    public static final String REGISTERUSERINFO           = ROOT_SERVER1 + "v1userinfo/syUserinfo/insertSyUserinfo";     //注册

    public static final String LISTSERCATEBYSUCODE        = ROOT_SERVER2 + "v1fun/fnSerCate/listSerCateBySuCode";                //服务分类
    public static final String LISTSERPRODBYFSCCODE       = ROOT_SERVER2 + "v1fun/fnSerProd/listSerProdByFscCode";               //服务产品
    public static final String INSERTSOINFO               = ROOT_SERVER1 + "v1order/soinfo/insertSoInfo";             //生成订单
    public static final String PAGESOINFOBYLIKE           = ROOT_SERVER1 + "v1order/soinfo/pageSoInfoByLike";         //订单列表
    public static final String UPDATEORINFOBYCANCEL       = ROOT_SERVER1 + "v1order/soinfo/updateOrInfoByCancel";        //取消订单
    public static final String SENDSMSRNDBYURGE           = ROOT_SERVER1 + "v1order/soinfo/sendSmsRndByUrge";            //催单
    public static final String GETORINFOBYSICODE          = ROOT_SERVER1 + "v1order/soinfo/getOrInfoBySiCode";            //订单详情
    /**
     * Unlike its neighbours, this path names a static JSON file under the common root rather than
     * a service method.
     */
    public static final String GETHOMEBANNERS             = ROOT_SERVER2 + "v1fun/file/static/home.banners/getHomeBanners.json";            //APP顶部图
    public static final String GETPATBALANCEBYSUCODE      = ROOT_SERVER1 + "v1userinfo/mrPatBalance/getPatBalanceBySuCode";  //账户余额
    public static final String GETSOINFOBYCOUNT           = ROOT_SERVER1 + "v1order/soinfo/getSoInfoByCount";           //订单数量
    public static final String UPLOADIMAGE                = ROOT_SERVER2 + "v1fun/auth/uploadFile/uploadImage";    //上传图片
    public static final String IMPUPLOADIMAGE             = ROOT_SERVER2 + "v1fun/auth/uploadFile/impUploadImage";    //上传图片
    public static final String GETMININUMGUA              = ROOT_SERVER1 + "v1order/other/getMiniNumGua";    //购买金额限制
    public static final String GETSYUSERINFOCENTER        = ROOT_SERVER1 + "v1userinfo/syUserinfo/getSyUserinfoCenter";       //个人中心
    public static final String UPDATEORINFOBYBALANCE      = ROOT_SERVER1 + "v1order/soinfo/updateOrInfoByBalance";            //余额支付
    public static final String LISTTXINFOBYLIKE           = ROOT_SERVER3 + "ipay/txInfo/listTxInfoByLike";
    public static final String GETMRUSERINFOBYSUCODE      = ROOT_SERVER1 + "v1userinfo/mrUserinfo/getMrUserinfoBySuCode";       //用户信息
    public static final String UPDATEMRUSERINFOBYSUCODE   = ROOT_SERVER1 + "v1userinfo/mrUserinfo/updateMrUserinfoBySuCode";       //信息修改
    public static final String PAGEACTCPRECORDBYLIKE      = ROOT_SERVER1 + "v1activity/actCpRecord/pageActCpRecordByLike";       //优惠券分页
    public static final String GETACTCPRECORDBYSUCODE     = ROOT_SERVER1 + "v1activity/actCpRecord/getActCpRecordBySuCode";       //优惠券有效数量
    public static final String GETTXINFOTIUCODEBYID       = ROOT_SERVER3 + "ipay/txInfo/getTxInfoTiUcodeById";       //查询支付密码


    public static final String GETISPAYBYSICODE       = ROOT_SERVER1 + "v1order/soinfo/getIsPayBySiCode";            //支付状态
    public static final String SELECTMRHSTINFO       = ROOT_SERVER1 + "/v1userinfo/mrHstInfo/selectMrHstInfo";            //明细
    /**
     * Ends with a slash and names no file, so it is a directory prefix rather than a complete
     * endpoint.
     */
    public static final String PRODIMAGE       = ROOT_SERVER2 + "v1fun/file/prod/";            // 图片


    /**
     * These full addresses do not use the roots, so the merchant.root properties have no effect on
     * them.
     */
    public static final String PRICE = "https://www.shopsvc.example/v1fun/price.html";
    public static final String RULE_DESCRIPTION = "https://www.shopsvc.example/appstatic/rule_description.html";
    public static final String USER_SERVICE_PROTOCOL="https://www.shopsvc.example/v1fun/user_service_protocol.html";
    public static final String USERS_MANUAL="https://www.shopsvc.example/v1fun/users_manual.html";
    public static final String GETAPK = "https://www.shopsvc.example/v1fun/file//app_update/ysf/apk.json";
}
