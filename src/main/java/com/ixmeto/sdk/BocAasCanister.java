package com.ixmeto.sdk;

import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK keeps between calls: the gateway, the result callback, each wallet's
 * registration, and the mode and pay type in progress.
 */
public class BocAasCanister {
    private String baseUrl;
    private BocAasCallBack bankCallBack;
    private String wechatAppId;
    private IWXAPI iwxapi;
    private String mode = "Polymeric";
    private String payType;
    private final Map<String, Bundle> registrations = new HashMap<>();

    public String getBaseUrl() {
        return baseUrl;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BocAasCallBack getBankCallBack() {
        return bankCallBack;
    }

    void setBankCallBack(BocAasCallBack bankCallBack) {
        this.bankCallBack = bankCallBack;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    void setMode(String mode) {
        this.mode = mode;
    }

    String getPayType() {
        return payType;
    }

    void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The wallet's registration, sent with each payment to its app.
     */
    Bundle getRegistration(String payType) {
        return registrations.computeIfAbsent(payType, type -> new Bundle());
    }

    /**
     * A new result in the current mode.
     */
    public PayResult getPayResult() {
        return new PayResult().setMode(mode);
    }
}
