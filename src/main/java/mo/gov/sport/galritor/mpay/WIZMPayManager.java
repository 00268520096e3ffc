/*
 * Holds one eagerly created instance that starts SDK payments and relays their results to
 * JavaScript as MPaySDKResultEvent device events. setContext must be called before pay or any
 * callback runs, because both the current activity and the event emitter come from that context.
 * pay registers this object as the SDK listener. The OpenSDK and MPay callbacks build a map with
 * resultStatus and isSuccess, plus an order sub-map of memo, code and result when a status is
 * present.
 */
package mo.gov.sport.galritor.mpay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.macau.pay.sdk.OpenSdk;
import com.macau.pay.sdk.base.PayResult;
import com.macau.pay.sdk.interfaces.OpenSdkInterfaces;
import com.macau.pay.sdk.util.Logger;

public class WIZMPayManager implements OpenSdkInterfaces {
    private static final WIZMPayManager instance = new WIZMPayManager();

    /**
     * This context is shared by pay and by every emitted event; it is null until setContext is
     * called and is replaced on each call.
     */
    private ReactContext context;

    public static WIZMPayManager getInstance() {
        return instance;
    }

    private WIZMPayManager() {
    }

    public void setContext(ReactContext context){
        this.context = context;
    }

    public void pay(String signData){
        // getCurrentActivity can return null when no activity is in the foreground; the SDK
        // receives whatever it returns.
        OpenSdk.newPayAll(context.getCurrentActivity(), signData, this);
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Emits through RCTDeviceEventEmitter, so JavaScript listeners subscribe by event name and
        // receive params as a plain object.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void OpenSDKInterfaces(PayResult payResult) {
        Logger.i("OpenSDKInterfaces----");
        // TextUtils.isEmpty treats both null and empty status strings as empty, which routes them
        // to the else branch.
        if(!TextUtils.isEmpty(payResult.getResultStatus())) {
            // 接口数返回结果 状态码：
            // 9000-支付成功
            Logger.i("OpenSDKInterfaces----payResult: "+ payResult.toString());
            // A 9000 status sends no event from this callback, so every event from this branch has
            // isSuccess false.
            if(!payResult.getResultStatus().equals("9000")) {
                WritableMap map = Arguments.createMap();
                map.putString("resultStatus", payResult.getResultStatus());
                map.putBoolean("isSuccess", payResult.getResultStatus().equals("9000"));

                WritableMap payResultParams = Arguments.createMap();
                payResultParams.putString("memo", payResult.getMemo());
                payResultParams.putString("code", payResult.getResultStatus());
                payResultParams.putString("result", payResult.getResult());
                map.putMap("order", payResultParams);

                sendEvent(context, "MPaySDKResultEvent", map);
            }
        }else{
            Logger.i("OpenSDKInterfaces----直接结果为空");
            // Without a status, the event carries no order map, and resultStatus holds a fixed
            // Chinese message instead of a code.
            WritableMap map = Arguments.createMap();
            map.putString("resultStatus", "直接结果为空");
            map.putBoolean("isSuccess", false);

            sendEvent(context, "MPaySDKResultEvent", map);
        }
    }

    /**
     * 支付宝支付回调
     */
    @Override
    public void AliPayInterfaces(PayResult payResult) {
    }

    /**
     * 微信支付回调
     */
    @Override
    public void WeChatPayInterfaces(PayResult payResult) {
    }

    /**
     * MPay支付回调
     */
    @Override
    public void MPayInterfaces(PayResult payResult) {
        Logger.i("MPayInterfaces----");
        // Unlike OpenSDKInterfaces, this callback sends an event for every non-empty status,
        // including 9000.
        if(!TextUtils.isEmpty(payResult.getResultStatus())) {
            // 接口数返回结果 状态码：
            // 9000-支付成功
            Logger.i("MPayInterfaces----payResult: "+ payResult.toString());

            WritableMap map = Arguments.createMap();
            map.putString("resultStatus", payResult.getResultStatus());
            // isSuccess is true only for the exact string 9000; for example, 6001 gives false
            // while the code is still carried in order.
            map.putBoolean("isSuccess", payResult.getResultStatus().equals("9000"));

            WritableMap payResultParams = Arguments.createMap();
            payResultParams.putString("memo", payResult.getMemo());
            payResultParams.putString("code", payResult.getResultStatus());
            payResultParams.putString("result", payResult.getResult());
            map.putMap("order", payResultParams);

            sendEvent(context, "MPaySDKResultEvent", map);
        }else {
            Logger.i("MPayInterfaces----直接结果为空");
            WritableMap map = Arguments.createMap();
            map.putString("resultStatus", "直接结果为空");
            map.putBoolean("isSuccess", false);

            sendEvent(context, "MPaySDKResultEvent", map);
        }
    }
}
