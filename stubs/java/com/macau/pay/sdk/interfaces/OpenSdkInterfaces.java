// Stand-in for the MPay SDK's result callbacks.
package com.macau.pay.sdk.interfaces;

import com.macau.pay.sdk.base.PayResult;

public interface OpenSdkInterfaces {
    void OpenSDKInterfaces(PayResult payResult);

    void AliPayInterfaces(PayResult payResult);

    void WeChatPayInterfaces(PayResult payResult);

    void MPayInterfaces(PayResult payResult);
}
