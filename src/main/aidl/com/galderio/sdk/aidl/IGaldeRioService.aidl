package com.galderio.sdk.aidl;

import com.galderio.sdk.aidl.IGaldeRioCallback;

// The GaldeRio app's pay service.
interface IGaldeRioService {
    String requestPay(String packageName);

    void registerCallback(IGaldeRioCallback callback);

    void unregisterCallback(IGaldeRioCallback callback);
}
