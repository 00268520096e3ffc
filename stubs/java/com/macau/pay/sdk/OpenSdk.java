// Stand-in for the MPay SDK (a payment service, not served): there is no MPay wallet on this
// device, so every payment answers unpaid. Empty sign data is the SDK's own error.
package com.macau.pay.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.macau.pay.sdk.base.PayResult;
import com.macau.pay.sdk.interfaces.OpenSdkInterfaces;
import com.macau.pay.sdk.util.Logger;

public class OpenSdk {
    private static int appId;
    private static int environmentType;

    public static void setMPayAppId(int id) {
        appId = id;
    }

    public static void setEnvironmentType(int type) {
        environmentType = type;
    }

    /** What setMPayAppId and setEnvironmentType gave, for tests to read. */
    public static int getMPayAppId() {
        return appId;
    }

    public static int getEnvironmentType() {
        return environmentType;
    }

    public static void newPayAll(Activity activity, String signData, OpenSdkInterfaces callback) {
        Logger.i("newPayAll app " + appId + " env " + environmentType);
        if (TextUtils.isEmpty(signData)) {
            callback.OpenSDKInterfaces(new PayResult("4001", "sign data is empty", ""));
        } else {
            callback.MPayInterfaces(new PayResult("4006", "MPay is not installed", ""));
        }
    }
}
