package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixmeto.sdk.TransferActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mo.gov.sport.galritor.MainActivity;
import mo.gov.sport.galritor.MainApplication;

/**
 * Plays React Native's host under Robolectric: starts MainActivity, makes the
 * ReactApplicationContext on the app with MainActivity current, and creates the modules through
 * MainApplication.getPackages(). The gateway stand-in is started by its users.
 */
public class Host {
    public final MainActivity activity;
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /** The app's own activities that settle() launched. */
    public final List<Activity> launched = new ArrayList<>();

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

    /**
     * Plays Android and the network until nothing is left to do: runs the main looper (with its
     * delayed tasks), waits for the gateway's answers, and launches the app's own activities that
     * were started. Returns every started intent, in order.
     */
    public List<Intent> settle() throws Exception {
        List<Intent> started = new ArrayList<>();
        for (boolean busy = true; busy; ) {
            busy = Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HttpUtils"));
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; busy = true) {
                started.add(intent);
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    launched.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get());
                }
            }
            Thread.sleep(busy ? 5 : 0);
        }
        return started;
    }

    /**
     * The user's tap on a payment of the cashier that the last launched TransferActivity shows,
     * made seconds after the user's tap before it.
     */
    public void pick(String payType) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        TransferActivity transfer = (TransferActivity) launched.get(launched.size() - 1);
        transfer.getSupportFragmentManager().findFragmentByTag("pay").getView().findViewWithTag(payType).performClick();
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
