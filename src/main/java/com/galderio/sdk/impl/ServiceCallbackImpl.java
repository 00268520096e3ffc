/*
 * Binder stub the GaldeRio service calls with a pay result; it reposts the result through the
 * owner's handler, so the owner's callback runs on that handler's thread.
 */
package com.galderio.sdk.impl;

import com.galderio.sdk.aidl.IGaldeRioCallback;

// 服务回调：把 GaldeRio 服务的支付结果交回主线程的 callback
class ServiceCallbackImpl extends IGaldeRioCallback.Stub {

    final GaldeRioApiImpl owner;

    ServiceCallbackImpl(GaldeRioApiImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onPayResult(String code, String message) {
        owner.handler.post(() -> owner.callback.payResult(code, message));
    }
}
