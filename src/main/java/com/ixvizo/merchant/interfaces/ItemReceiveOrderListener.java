package com.ixvizo.merchant.interfaces;

/**
 * 订单接收监听器
 */
public interface ItemReceiveOrderListener {
    // 接受订单
    void onReceive(String orderNo, int position);
}
