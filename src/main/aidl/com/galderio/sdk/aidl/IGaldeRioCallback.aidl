package com.galderio.sdk.aidl;

// The GaldeRio app's service hands a pay result back through this.
interface IGaldeRioCallback {
    void onPayResult(String code, String message);
}
