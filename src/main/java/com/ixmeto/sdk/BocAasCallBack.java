package com.ixmeto.sdk;

/**
 * 支付结果回调：result 是 PayResult 的 JSON
 */
public interface BocAasCallBack {
    void callback(String result);
}
