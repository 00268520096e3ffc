// Stand-in for the MPay SDK's logger.
package com.macau.pay.sdk.util;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        Log.i("MPaySDK", message);
    }
}
