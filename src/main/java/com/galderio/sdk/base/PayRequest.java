package com.galderio.sdk.base;

import android.text.TextUtils;

// 支付请求：GaldeRio APP 支付所需的订单字段，以 JSON 发送
public class PayRequest {

    private String merchantId;
    private String orderId;
    private String amount;
    private String sign;

    // false when a required field is empty
    public boolean checkValueEmpty() {
        return !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(orderId)
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(sign);
    }
}
