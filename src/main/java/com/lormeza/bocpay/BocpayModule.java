/*
 * Exposes payment calls to the React Native JavaScript side by forwarding each method to the
 * shared static WIZBocpayManager.bocAasPayManager. Setup methods choose an environment and
 * register payment channels. The payWith methods pass the current activity, a wallet code and a
 * token, and the two pay-view methods open the manager's pay view. Results come back through a
 * BocAasCallBack given to BocAasHandleUrl and reach JavaScript as a BocPaySDKResultEvent carrying
 * one result string.
 */
package com.lormeza.bocpay;

import android.app.Activity;
import android.util.Log;

import com.ixmeto.sdk.BocAasCallBack;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class BocpayModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public BocpayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

        // Registered in the constructor, so results are emitted even if payWithPayView never
        // registers its own handler; each result becomes a map with the single key result.
        WIZBocpayManager.bocAasPayManager.BocAasHandleUrl(new BocAasCallBack() {
            @Override
            public void callback(String result) {
                WritableMap params = Arguments.createMap();
                params.putString("result", result);
                sendEvent(reactContext, "BocPaySDKResultEvent", params);
            }
        });
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module in NativeModules.
        return "BocPay";
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        // RCTDeviceEventEmitter delivers the event to every JavaScript listener of eventName;
        // nothing returns to the caller.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


    @ReactMethod
    public void sampleMethod(String stringArgument, int numberArgument, Callback callback) {
        // Echoes both arguments once through the callback, e.g. ("a", 3) gives "Received
        // numberArgument: 3 stringArgument: a".
        callback.invoke("Received numberArgument: " + numberArgument + " stringArgument: " + stringArgument);
    }

    @ReactMethod
    public void setEnvironmentType(boolean isProduction) {
        // true selects the production base URL, false the test one.
        if (isProduction) {
            WIZBocpayManager.bocAasPayManager.setEnvironment("https://aas.bocmacau.com/w/");
        } else {
            WIZBocpayManager.bocAasPayManager.setEnvironment("https://cuaas.bocmacau.com/w/");
        }
    }

    @ReactMethod
    public void registerBocPay(String mechineId) {
        // The register methods only forward; registerBocPay, registerTFBPay and registerLusoPay
        // also pass the application context.
        WIZBocpayManager.bocAasPayManager.registerBocPay(reactContext, mechineId);
    }

    @ReactMethod
    public void registerWechatPay(String alias) {
        WIZBocpayManager.bocAasPayManager.registerWechatPay(alias);
    }

    @ReactMethod
    public void registerMPay(boolean isTest) {
        WIZBocpayManager.bocAasPayManager.registerMPay(isTest);
    }

    @ReactMethod
    public void registerTFBPay(String alias, boolean forMobilePay) {
        WIZBocpayManager.bocAasPayManager.registerTFBPay(reactContext, alias, forMobilePay);
    }

    @ReactMethod
    public void registerLusoPay(String alias, boolean isTest) {
        WIZBocpayManager.bocAasPayManager.registerLusoPay(reactContext, alias, isTest);
    }

    @ReactMethod
    public void registerBnuAPP(String appKey, String appName, boolean isTest) {
        WIZBocpayManager.bocAasPayManager.registerBnuAPP(appKey, appName, isTest);
    }

    @ReactMethod
    public void payWithAlipay(String payWithAlipayToken) {
        // getCurrentActivity gives the activity in front at call time and is null when none is
        // shown; the wallet code in the second argument is the only difference between the payWith
        // methods.
        Activity currentActivity = reactContext.getCurrentActivity();
        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "ALIPAY", payWithAlipayToken);
    }

    @ReactMethod
    public void payWithWechatPay(String payWithWechatPayToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        // Same forwarding as above, with this method's wallet code.
        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "WECHATPAY", payWithWechatPayToken);
    }

    @ReactMethod
    public void payWithBoc(String payWithBocToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "BOCPAY", payWithBocToken);
    }

    @ReactMethod
    public void payWithMPay(String payWithMPayToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "MPAY", payWithMPayToken);
    }

    @ReactMethod
    public void payWithIcbcEPay(String payWithIcbcEPayToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "ICBCEPAY", payWithIcbcEPayToken);
    }

    @ReactMethod
    public void payWithTFPay(String payWithTFPayToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "TAIFUNGPAY", payWithTFPayToken);
    }

    @ReactMethod
    public void payWithGaldeRio(String payWithGaldeRioToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        // Same forwarding, with this method's wallet code and token.
        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "GALDERIO", payWithGaldeRioToken);
    }

    @ReactMethod
    public void payWithLusoPay(String payWithLusoPayToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "LUSOPAY", payWithLusoPayToken);
    }

    @ReactMethod
    public void payWithBnu(String payWithBnuToken) {
        Activity currentActivity = reactContext.getCurrentActivity();

        // Same forwarding, with this method's wallet code and token.
        WIZBocpayManager.bocAasPayManager.pay(currentActivity, "BNUAPP", payWithBnuToken);
    }

    @ReactMethod
    public void payWithPayView(String merchantNumber,
                               String orderNumber,
                               String paymentAmount,
                               String language,
                               String appSchemaUrl) {

        // Any value other than "EN" becomes "ZH": "TC" gives "ZH", "fr" gives "ZH", and only "EN"
        // stays "EN".
        if (language.equals("TC") || !language.equals("EN")) {
            language = "ZH";
        } else {
            language = "EN";
        }

        // This handler also logs each result at error level before emitting the same event as the
        // constructor's handler.
        WIZBocpayManager.bocAasPayManager.BocAasHandleUrl(new BocAasCallBack() {
            @Override
            public void callback(String result) {
                Log.e("[BOC RESULT]", result);
                WritableMap params = Arguments.createMap();
                params.putString("result", result);
                sendEvent(reactContext, "BocPaySDKResultEvent", params);
            }
        });
        Activity currentActivity = reactContext.getCurrentActivity();
        // The manager receives merchant, order, schema URL, amount and language in that order,
        // which differs from this method's parameter order.
        WIZBocpayManager.bocAasPayManager.showPayView(currentActivity, merchantNumber, orderNumber, appSchemaUrl, paymentAmount, language);
    }

    @ReactMethod
    public void payWithPayViewRaw(
            String mechineId,
            String orderId,
            String orderAmout,
            String bankNo,
            String returnUrl) {
        Activity currentActivity = reactContext.getCurrentActivity();

        // Passes its five strings in parameter order, with no language mapping and no new result
        // handler.
        WIZBocpayManager.bocAasPayManager.showPayView(currentActivity, mechineId, orderId, orderAmout, bankNo, returnUrl);
    }

    @ReactMethod
    public void dismissPayView() {
        // Closes the pay view through the manager; no event is emitted here.
        WIZBocpayManager.bocAasPayManager.dismissPayView();
    }
}
