// Stand-in for React Native's ReactContext (the engine's bridge is native code and can't run on
// the JVM): a real ContextWrapper with the current activity and the JS side that events go to.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private Activity currentActivity;

    /** The JS side: every event emitted to it, in order, as "name params". */
    public final List<String> jsEvents = new ArrayList<>();

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            (eventName, data) -> jsEvents.add(eventName + " " + data);

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(emitter);
    }
}
