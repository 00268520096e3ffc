/*
 * Receives the binding from the payment app's service and writes it into GaldeRioApiImpl's service
 * field, which the requests there read.
 */
package com.galderio.sdk.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.galderio.sdk.aidl.IGaldeRioService;

// for IPC
class GaldeRioServiceConnection implements ServiceConnection {

    final GaldeRioApiImpl owner;

    GaldeRioServiceConnection(GaldeRioApiImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder; the pay message goes out only now, because a request
        // that had to bind waits for this callback.
        owner.service = IGaldeRioService.Stub.asInterface(service);
        Log.i(GaldeRioApiImpl.TAG, "onServiceConnected:" + owner.service);
        owner.sendPayMessage();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes the next request bind again.
        owner.service = null;
        Log.i(GaldeRioApiImpl.TAG, "onServiceDisconnected:" + name.getClassName());
    }

    @Override
    public void onBindingDied(ComponentName name) {
        Log.i(GaldeRioApiImpl.TAG, "onBindingDied:" + name.getClassName());
    }

    @Override
    public void onNullBinding(ComponentName name) {
        Log.i(GaldeRioApiImpl.TAG, "onNullBinding:" + name.getClassName());
    }
}
