/*
 * Drives the SDK end to end under Robolectric. It builds a Host, points the pay manager at a local
 * PayGateway, and replays each non-blank line of example/calls.txt that does not start with #. A
 * line starting with "user" taps a payment on the cashier through Host.pick; any other line is
 * dispatched by reflection to a React method of the named module. After every line, settle() runs
 * the looper and waits out the network, then the started intents, new JS events and any new toast
 * are printed.
 */
package host;

import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixmeto.sdk.BocAasPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import gateway.PayGateway;

/**
 * The example: plays the host and the JS side, running the calls of example/calls.txt (module |
 * method | arguments, typed by the method's parameters; "user | pick | <payment>" is the user's tap
 * on the cashier) and printing what each gives back. The SDK is pointed at the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        PayGateway gateway = new PayGateway();
        BocAasPayManager.manager.setEnvironment(gateway.url());
        // Index of the next JS event to print; earlier events were printed after earlier lines, so
        // each is printed once.
        int events = 0;
        // Last toast seen; a toast is printed only when ShadowToast's latest one is a different
        // object.
        Toast toast = null;
        for (String line : Files.readAllLines(Paths.get("example/calls.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of -1 keeps trailing empty fields, so "m | f | a |" splits into four
            // fields ending in an empty argument rather than three.
            String[] call = line.split("\\s*\\|\\s*", -1);
            if (call[0].equals("user")) {
                host.pick(call[2]);
            } else {
                call(host.modules.get(call[0]), call[1], call);
            }
            for (Intent started : host.settle()) {
                System.out.println("  started: " + started + " " + started.getExtras());
            }
            while (events < host.context.jsEvents.size()) {
                System.out.println("  event: " + host.context.jsEvents.get(events++));
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        gateway.stop();
    }

    private static void call(NativeModule module, String name, String[] call) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String value = 2 + i < call.length ? call[2 + i] : "";
                if (types[i] == int.class) {
                    args[i] = Integer.parseInt(value);
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(value);
                } else if (types[i] == Callback.class) {
                    args[i] = (Callback) answer -> System.out.println("  callback: " + String.join(", ",
                            java.util.Arrays.stream(answer).map(String::valueOf).toArray(String[]::new)));
                } else {
                    args[i] = value;
                }
            }
            method.invoke(module, args);
            return;
        }
        // Reached only when no method of that name carries @ReactMethod.
        throw new NoSuchMethodException(module.getName() + "." + name);
    }
}
