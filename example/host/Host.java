package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import mo.gov.sport.galritor.MainActivity;
import mo.gov.sport.galritor.MainApplication;

/**
 * Plays React Native's host under Robolectric: starts MainActivity, makes the
 * ReactApplicationContext on the app with MainActivity current, and creates the modules through
 * MainApplication.getPackages().
 */
public class Host {
    public final MainActivity activity;
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public Host() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        for (ReactPackage reactPackage : ((MainApplication) activity.getApplication()).getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The params of the last event JS got, checked to be of the given name. */
    public JSONObject lastEvent(String name) throws JSONException {
        String event = context.jsEvents.get(context.jsEvents.size() - 1);
        if (!event.startsWith(name + " ")) {
            throw new AssertionError("last event: " + event);
        }
        return new JSONObject(event.substring(name.length() + 1));
    }
}
