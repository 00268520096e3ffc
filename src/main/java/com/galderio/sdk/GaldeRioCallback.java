/*
 * Receives a GaldeRio payment's result as a code and a message.
 */
package com.galderio.sdk;

// 支付结果回调
public interface GaldeRioCallback {

    void payResult(String code, String message);
}
