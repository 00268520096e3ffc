/*
 * Client contract for GaldeRio: detect and open its app, send pay requests with a callback,
 * detach.
 */
package com.galderio.sdk;

import com.galderio.sdk.base.PayRequest;

// GaldeRio 开放接口
public interface GaldeRioApi {

    boolean hasGaldeRioInstalled();

    int openGaldeRio();

    int sendPayReq(PayRequest request, GaldeRioCallback callback);

    int sendReq(PayRequest request, GaldeRioCallback callback);

    void detach();
}
