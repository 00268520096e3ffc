package com.ixmeto.sdk.config;

import android.util.Log;

/**
 * The answer of a gateway request, given on the main thread.
 */
public abstract class DefaultResponse<T> {

    public abstract void onSuccess(T model);

    public void onError(String code, String message) {
        Log.e("DefaultResponse", code + ": " + message);
    }
}
