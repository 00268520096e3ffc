/*
 * Hands React Native exactly one native module, a BocpayModule built on the given application
 * context.
 */
package com.lormeza.bocpay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class BocpayPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new BocpayModule(reactContext));
    }
}
