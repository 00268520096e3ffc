/*
 * Holds one shared manager and one static BocAasCanister that every entry point reads and writes.
 * The host registers wallets and sets the callback, then calls pay (Polymeric) or showPayView
 * (Payment), each of which only starts an activity. toPay dispatches on pay type to WeChat, MPay,
 * GaldeRio or a wallet app. Their answers come back through MPayCallback, the GaldeRio callback,
 * the entry activities or AdActivity. All of them reach result, which builds the JSON and hands it
 * to the BocAasCallBack.
 */
package com.ixmeto.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galderio.sdk.base.PayRequest;
import com.galderio.sdk.impl.GaldeRioApiImpl;
import com.google.gson.Gson;
import com.ixmeto.sdk.config.Config;
import com.ixmeto.sdk.util.ActivityCollector;
import com.macau.pay.sdk.OpenSdk;
import com.macau.pay.sdk.interfaces.OpenSdkInterfaces;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合支付与收银台的入口。Polymeric mode pays one pay type with the given pay data; Payment mode
 * (the cashier) lets the user pick among the order's payments.
 */
public class BocAasPayManager {

    /**
     * Single instance the SDK's activities call into; the canister is static, so its state is
     * shared regardless of instance.
     */
    public static final BocAasPayManager manager = new BocAasPayManager();

    private static final BocAasCanister canister = new BocAasCanister();

    /**
     * The wallets paid through their app: its package, and the code its mapper takes when no app
     * is there to take the payment.
     */
    private static final Map<String, String[]> WALLETS = new HashMap<>();

    static {
        WALLETS.put("BOCPAY", new String[]{"com.bocmacau.bocpay", "999999"});
        WALLETS.put("ALIPAY", new String[]{"com.eg.android.AlipayGphone", "4006"});
        WALLETS.put("ICBCEPAY", new String[]{"com.icbc.mo.epay", "4006"});
        // This code must parse as an int, because walletResult hands TAIFUNGPAY's code to
        // Integer.parseInt.
        WALLETS.put("TAIFUNGPAY", new String[]{"com.taifung.tfpay", "-2"});
        WALLETS.put("LUSOPAY", new String[]{"com.lusobank.lusopay", "1002"});
        WALLETS.put("BNUAPP", new String[]{"com.bnu.bnuapp", "4006"});
    }

    /**
     * Activity used as the context for MPay, GaldeRio and wallet launches in toPay; set by
     * setTransferActivity and cleared by dismissPayView.
     */
    private TransferActivity transferActivity;

    public static BocAasCanister getCanister() {
        return canister;
    }

    public void BocAasHandleUrl(BocAasCallBack callBack) {
        canister.setBankCallBack(callBack);
    }

    public void setEnvironment(String url) {
        canister.setBaseUrl(url);
    }

    /**
     * Values go into the canister's BOCPAY bundle, which toPay adds as extras to each launch of
     * that wallet; repeated calls overwrite the same keys.
     */
    public void registerBocPay(Context context, String machineId) {
        canister.getRegistration("BOCPAY").putString("machineId", machineId);
        canister.getRegistration("BOCPAY").putString("packageName", context.getPackageName());
    }

    public void registerWechatPay(String alias) {
        canister.setWechatAppId(alias);
    }

    public void registerMPay(boolean isTest) {
        // isTest selects environment type 1; otherwise 0.
        OpenSdk.setEnvironmentType(isTest ? 1 : 0);
    }

    public void registerTFBPay(Context context, String alias, boolean forMobilePay) {
        canister.getRegistration("TAIFUNGPAY").putString("alias", alias);
        canister.getRegistration("TAIFUNGPAY").putBoolean("forMobilePay", forMobilePay);
        canister.getRegistration("TAIFUNGPAY").putString("packageName", context.getPackageName());
    }

    public void registerLusoPay(Context context, String alias, boolean isTest) {
        canister.getRegistration("LUSOPAY").putString("alias", alias);
        canister.getRegistration("LUSOPAY").putBoolean("isTest", isTest);
        canister.getRegistration("LUSOPAY").putString("packageName", context.getPackageName());
    }

    public void registerBnuAPP(String appKey, String appName, boolean isTest) {
        canister.getRegistration("BNUAPP").putString("appKey", appKey);
        canister.getRegistration("BNUAPP").putString("appName", appName);
        canister.getRegistration("BNUAPP").putBoolean("isTest", isTest);
    }

    /**
     * 聚合模式：TransferActivity pays payType with payData.
     */
    public void pay(Activity activity, String payType, String payData) {
        // The mode is stored before the activity starts, so results built later by getPayResult
        // carry Polymeric.
        canister.setMode("Polymeric");
        activity.startActivity(new Intent(activity, TransferActivity.class)
                .putExtra("mode", "Polymeric")
                .putExtra("payType", payType)
                .putExtra("payData", payData));
    }

    /**
     * 收银台模式：AdActivity gets the order's pay view from the gateway and shows it.
     */
    public void showPayView(Activity activity, String merchant, String order, String appSchemaUrl, String amount, String language) {
        // Config.LOCALES is global, so this language stays in force for later cashiers until
        // showPayView is called again.
        Config.LOCALES = language;
        canister.setMode("Payment");
        activity.startActivity(new Intent(activity, AdActivity.class)
                .putExtra("merchant", merchant)
                .putExtra("order", order)
                .putExtra("appSchemaUrl", appSchemaUrl)
                .putExtra("amount", amount));
    }

    public void dismissPayView() {
        // The field is cleared before finishing, so a repeated call only runs finishAll.
        TransferActivity activity = transferActivity;
        transferActivity = null;
        if (activity != null) {
            activity.finish();
        }
        // Also finishes every activity registered with ActivityCollector, such as AdActivity
        // beneath the cashier.
        ActivityCollector.finishAll();
    }

    void setTransferActivity(TransferActivity activity) {
        transferActivity = activity;
    }

    public void toPay(String payType, String payData) {
        // The pay type is saved because a wallet's answer arrives later at BocPayEntryActivity,
        // which reads it back to choose the mapper.
        canister.setPayType(payType);
        PayResult result = canister.getPayResult().setPayType(payType);
        switch (payType) {
            case "WECHATPAY":
                IWXAPI iwxapi = canister.getIwxapi();
                // Without WeChat installed, -99 is mapped and reported at once, and no request is
                // sent.
                if (!iwxapi.isWXAppInstalled()) {
                    result(result.transforWeChatResultCode(-99), "");
                    return;
                }
                iwxapi.registerApp(canister.getWechatAppId());
                // payData is JSON deserialized into WeChat's PayReq; the answer arrives through
                // WechatPayEntryActivity.
                iwxapi.sendReq(new Gson().fromJson(payData, PayReq.class));
                break;
            case "MPAY":
                // MPay may answer through any of MPayCallback's four methods; all of them map the
                // answer the same way.
                OpenSdk.newPayAll(transferActivity, payData, new MPayCallback(result));
                break;
            case "GALDERIO":
                GaldeRioApiImpl galdeRio = new GaldeRioApiImpl(transferActivity);
                galdeRio.sendPayReq(new Gson().fromJson(payData, PayRequest.class), (code, message) -> {
                    // The client is detached before the result is reported, once its answer has
                    // come in.
                    galdeRio.detach();
                    result(result.transforGaldeRioResultCode(code), message);
                });
                break;
            default:
                String[] wallet = WALLETS.get(payType);
                Intent intent = transferActivity.getPackageManager().getLaunchIntentForPackage(wallet[0]);
                // No app handles the package, so the wallet's not-installed code goes through its
                // own mapper; for example, BOCPAY reports walletResult("BOCPAY", "999999").
                if (intent == null) {
                    result(walletResult(payType, wallet[1]), "");
                    return;
                }
                // The wallet app gets payData plus every key of that wallet's registration bundle
                // as extras.
                transferActivity.startActivity(intent.putExtra("payData", payData).putExtras(canister.getRegistration(payType)));
                break;
        }
    }

    /**
     * The result of a wallet paid through its app, by that wallet's mapper.
     */
    PayResult walletResult(String payType, String code) {
        PayResult result = canister.getPayResult().setPayType(payType);
        switch (payType) {
            case "BOCPAY":
                return result.transforBocPayResultCode(code);
            case "ALIPAY":
                // Alipay's mapper has no not-installed code: 4006 is kept as it is.
                return "4006".equals(code) ? result.setResultCode(code) : result.transforAlipayResultCode(code);
            case "ICBCEPAY":
                return result.transforICBCResultCode(code);
            case "TAIFUNGPAY":
                // TAIFUNGPAY's mapper takes an int, so a non-numeric code throws
                // NumberFormatException here.
                return result.transforTFBPayResultCode(Integer.parseInt(code));
            case "LUSOPAY":
                return result.transforLusoPayResultCode(code);
            // Any pay type not matched above, including an unexpected one, falls to the BNU
            // mapper.
            default:
                return result.transforBNUResultCode(code);
        }
    }

    /**
     * Hands the result to the registered callback; build() closes the pay view.
     */
    void result(PayResult result, String message) {
        // With no callback registered, the result is not delivered anywhere.
        BocAasCallBack callBack = canister.getBankCallBack();
        if (callBack != null) {
            // The message is attached with the result code before build turns the result into the
            // JSON string the callback receives.
            callBack.callback(result.transforMessage(message, result.getResultCode()).build());
        }
    }

    /**
     * Inner class so that answer can call the manager's result; each of the four MPay entry points
     * funnels into the same mapping of result status and memo.
     */
    private class MPayCallback implements OpenSdkInterfaces {
        private final PayResult result;

        MPayCallback(PayResult result) {
            this.result = result;
        }

        private void answer(com.macau.pay.sdk.base.PayResult payResult) {
            result(result.transforMpayResultCode(payResult.getResultStatus()), payResult.getMemo());
        }

        @Override
        public void OpenSDKInterfaces(com.macau.pay.sdk.base.PayResult payResult) {
            answer(payResult);
        }

        @Override
        public void AliPayInterfaces(com.macau.pay.sdk.base.PayResult payResult) {
            answer(payResult);
        }

        @Override
        public void WeChatPayInterfaces(com.macau.pay.sdk.base.PayResult payResult) {
            answer(payResult);
        }

        @Override
        public void MPayInterfaces(com.macau.pay.sdk.base.PayResult payResult) {
            answer(payResult);
        }
    }
}
