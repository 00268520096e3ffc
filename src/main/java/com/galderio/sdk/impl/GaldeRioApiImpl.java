/*
 * Hands a payment request to a separately installed payment app. The request is serialized with
 * Gson into a Bundle, along with the caller's package name, version and signing certificate. That
 * Bundle is sent to the app's activity, and the request then continues through a bound AIDL
 * service. A BindServiceTask posted on the main-looper handler keeps calling bindService;
 * GaldeRioServiceConnection then stores the binder in service and calls sendPayMessage, which asks
 * the service to pay and registers serviceCallback. The service and callback fields are shared
 * with that connection and replaced on each request, and detach cancels a pending bind,
 * unregisters the callback and unbinds.
 */
package com.galderio.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.galderio.sdk.GaldeRioApi;
import com.galderio.sdk.GaldeRioCallback;
import com.galderio.sdk.aidl.IGaldeRioCallback;
import com.galderio.sdk.aidl.IGaldeRioService;
import com.galderio.sdk.base.PayRequest;
import com.galderio.sdk.util.AppInfo;

// GaldeRioApi 实现类
public final class GaldeRioApiImpl implements GaldeRioApi {

    private Context context;
    /**
     * Bound to the main looper, so every bind attempt and its retries run on the main thread.
     */
    Handler handler;
    /**
     * Set only by onServiceConnected; cleared by onServiceDisconnected or detach, and a null value
     * makes the next request start a new bind.
     */
    IGaldeRioService service;

    /**
     * Callback of the most recent request, overwritten on each call, so failures reported from
     * sendPayMessage go to whichever caller asked last.
     */
    GaldeRioCallback callback;
    private ServiceConnection serviceConnection = new GaldeRioServiceConnection(this);
    private IGaldeRioCallback serviceCallback = new ServiceCallbackImpl(this);
    /**
     * Bind loop of the latest request; its bound flag later decides whether detach unbinds.
     */
    private BindServiceTask bindTask;

    public static String TAG = "GaldeRioApiImpl";

    public GaldeRioApiImpl(Context context) {
        // The application context is kept because this object outlives single calls through
        // bindings and delayed tasks.
        this.context = context.getApplicationContext();

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean hasGaldeRioInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which the catch
            // turns into false.
            return context.getPackageManager().getPackageInfo("com.foorich.galderio", 0) != null;
        } catch (Exception exception) {
            return false;
        }
    }

    @Override
    public int openGaldeRio() {
        // Return codes: -1 when the app is missing, -2 when building or starting the launch intent
        // throws, 0 once the launch was requested.
        if (!hasGaldeRioInstalled()) {
            return -1;
        }

        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.foorich.galderio");
            context.startActivity(intent);
        } catch (Exception exception) {
            return -2;
        }
        return 0;
    }

    @Override
    public int sendPayReq(PayRequest request, GaldeRioCallback callback) {
        this.callback = callback;
        if (!hasGaldeRioInstalled()) {
            callback.payResult("fail", "The GaldeRio APP is not installed");
            return -1;
        }

        // A false result from checkValueEmpty is taken to mean a required field is missing.
        if (!request.checkValueEmpty()) {
            callback.payResult("fail", "Required fields cannot be empty");
            return -3;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("_galderio_source_name", context.getPackageName());
            bundle.putString("_galderio_source_version", AppInfo.getVersionName(context));
            String signature;
            try {
                // Only the first signing certificate is sent, as its character string; if the own
                // package cannot be found, the value is stored as null.
                signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signature = null;
            }
            bundle.putString("_galderio_source_signature", signature);
            bundle.putString("_galderio_sdk_version", "1.0.2");
            // The whole request object travels as one JSON string next to the source fields above.
            bundle.putString("_galderio_sdk_content", new Gson().toJson(request));

            // pay activity
            final Intent intent = new Intent();
            intent.setClassName("com.foorich.galderio", "com.foorich.galderio.openapi.GaldeRioActivity");
            // Starting an activity from an application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // pay service
            if (service == null) {
                if (bindTask != null) {
                    // A task still waiting from an earlier request stops, so only the new one binds.
                    bindTask.cancelled = true;
                }
                // On one device brand the service is started first and then bound through an
                // explicit component. Elsewhere, setPackage plus the action makes the intent
                // explicit for bindService, which rejects implicit intents on newer Android
                // versions.
                if (AppInfo.getDeviceBrand().equalsIgnoreCase("meizu")) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("com.foorich.galderio.app.GaldeRioService");
                    serviceIntent.setComponent(new ComponentName("com.foorich.galderio", "com.foorich.galderio.app.GaldeRioService"));
                    serviceIntent.putExtras(bundle);
                    context.startService(serviceIntent);

                    bindTask = new BindServiceTask(serviceIntent);
                    // First bind attempt after 500 ms; the task then reposts itself every 1000 ms
                    // until it stops.
                    handler.postDelayed(bindTask, 500);
                } else {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setPackage("com.foorich.galderio");
                    serviceIntent.setAction("com.foorich.galderio.app.IGaldeRioService");
                    serviceIntent.putExtras(bundle);

                    bindTask = new BindServiceTask(serviceIntent);
                    handler.postDelayed(bindTask, 500);
                }
            } else {
                // When already bound, the payload reaches the app only through the activity
                // intent; the service receives just the caller's package name.
                sendPayMessage();
            }
            return 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.payResult("fail", "The call to the GaldeRio APP failed");
            return -2;
        }
    }

    @Override
    public int sendReq(PayRequest request, GaldeRioCallback callback) {
        this.callback = callback;
        if (!hasGaldeRioInstalled()) {
            callback.payResult("fail", "The GaldeRio APP is not installed");
            return -1;
        }

        if (!request.checkValueEmpty()) {
            callback.payResult("fail", "Required fields cannot be empty");
            return -3;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("_galderio_source_name", AppInfo.getSourceName(context));
            bundle.putString("_galderio_source_version", AppInfo.getVersionName(context));
            String signature;
            try {
                signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signature = null;
            }
            bundle.putString("_galderio_source_signature", signature);
            bundle.putString("_galderio_sdk_version", "1.0.2");
            bundle.putString("_galderio_sdk_content", new Gson().toJson(request));

            // pay activity
            final Intent intent = new Intent();
            intent.setClassName("com.foorich.galderio", "com.foorich.galderio.openapi.GaldeRioActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);

            // pay service
            if (service == null) {
                if (bindTask != null) {
                    // A task still waiting from an earlier request stops, so only the new one binds.
                    bindTask.cancelled = true;
                }
                if (AppInfo.getDeviceBrand().equalsIgnoreCase("meizu")) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("com.foorich.galderio.app.GaldeRioService");
                    serviceIntent.setComponent(new ComponentName("com.foorich.galderio", "com.foorich.galderio.app.GaldeRioService"));
                    serviceIntent.putExtras(bundle);
                    context.startService(serviceIntent);

                    bindTask = new BindServiceTask(serviceIntent);
                    handler.postDelayed(bindTask, 500);
                } else {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setPackage("com.foorich.galderio");
                    serviceIntent.setAction("com.foorich.galderio.app.IGaldeRioService");
                    serviceIntent.putExtras(bundle);

                    bindTask = new BindServiceTask(serviceIntent);
                    handler.postDelayed(bindTask, 500);
                }
            } else {
                sendPayMessage();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.payResult("fail", "The call to the GaldeRio APP failed");
            return -2;
        }
        return 0;
    }

    // 向已绑定的服务发送支付请求并注册回调
    void sendPayMessage() {
        // Runs on a new request when already bound, and from onServiceConnected once a bind
        // completes; with service null it does nothing, and a RemoteException is reported as a
        // failure to the latest callback.
        Log.i(TAG, "sendPayMsg ---> ");
        try {
            if (service != null) {
                String response = service.requestPay(context.getPackageName());
                Log.i(TAG, "sendPayReq response: " + response);
                service.registerCallback(serviceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.payResult("fail", "The call to the GaldeRio APP failed");
        }
    }

    // 绑定服务
    private class BindServiceTask implements Runnable {

        Intent intent;
        /**
         * Counts bind attempts, capped at 30. For example, if bindService returns false each time,
         * attempts run at 0.5 s, 1.5 s and so on up to 29.5 s, and the run at 30.5 s finds 30 and
         * stops.
         */
        int retryCount;
        /**
         * Result of the last bindService call: true once the system accepted the request; the
         * connection itself arrives later in onServiceConnected.
         */
        boolean bound;
        /**
         * Set by a newer request or by detach, so the next run ends without binding again.
         */
        boolean cancelled;

        public BindServiceTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // All three conditions must hold; after a successful bind the already-posted run
            // exits, so success costs one extra run that does nothing.
            boolean retry = !bound && retryCount < 30 && !cancelled;
            if (retry) {
                retryCount++;
                // Each attempt uses the same serviceConnection, so a success is delivered to
                // GaldeRioServiceConnection.
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                Log.i(TAG, "BindServiceTask ---> bindService: " + bound);
                Log.i(TAG, "BindServiceTask ---> retry: " + retryCount);
                handler.postDelayed(this, 1000);
            }
        }
    }

    // 移除服务
    @Override
    public void detach() {
        // Read before bindTask is dropped: a bound service is unbound below.
        boolean bound = bindTask != null && bindTask.bound;
        try {
            if (bindTask != null) {
                bindTask.cancelled = true;
                bindTask = null;
            }
            // Unregisters before the field is cleared, while the binder is still reachable.
            if (service != null) {
                service.unregisterCallback(serviceCallback);
                service = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // unbindService throws IllegalArgumentException for a connection that was never
        // registered, so it runs only when bindService had succeeded.
        if (bound) {
            context.unbindService(serviceConnection);
        }
    }
}
