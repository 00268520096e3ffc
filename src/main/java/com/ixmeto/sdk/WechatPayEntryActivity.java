/*
 * Receives WeChat's callback intent. onCreate passes it to the canister's IWXAPI with this
 * activity as handler. onResp maps errCode to a WECHATPAY result, reports it with errStr and
 * finishes.
 */
package com.ixmeto.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果：WeChat opens the app's wxapi.WXPayEntryActivity with its pay response.
 */
public class WechatPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The canister's IWXAPI must already be set, or this call fails.
        BocAasPayManager.getCanister().getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        BocAasPayManager.manager.result(BocAasPayManager.getCanister().getPayResult().setPayType("WECHATPAY")
                .transforWeChatResultCode(resp.errCode), resp.errStr);
        finish();
    }
}
