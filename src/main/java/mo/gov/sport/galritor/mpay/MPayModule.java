/*
 * Exposes payment functions to JavaScript under the module name returned by getName: a toast
 * helper, an SDK environment switch and a pay entry point. Constructing the module stores the
 * React context in a static field and gives it to the WIZMPayManager singleton, and this must
 * happen before any payment call. Pay requests are posted as messages to a handler on the main
 * looper, so the SDK pay call runs on the UI thread whatever bridge thread invoked it.
 */
package mo.gov.sport.galritor.mpay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.macau.pay.sdk.OpenSdk;
import com.macau.pay.sdk.util.Logger;

import javax.annotation.Nonnull;

public class MPayModule extends ReactContextBaseJavaModule{

    private static final String DURATION_LONG_KEY = "LONG";
    private static final String DURATION_SHORT_KEY = "SHORT";

    public MPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        MPayModule.reactContext = reactContext;
        WIZMPayManager.getInstance().setContext(reactContext);
    }

    /**
     * The field is static, so each newly constructed module's context replaces the previous one.
     */
    private static ReactApplicationContext reactContext;

    /**
     * 此 Java 模块的名称将在 JavaScript 中被称为“MPay”。
     */
    @Nonnull
    @Override
    public String getName() {
        return "MPay";
    }

        @ReactMethod
        public void show(String message, int duration) {
            // The duration is passed straight to Toast, so JavaScript must send the numeric Toast
            // length values.
            Toast.makeText(getReactApplicationContext(), message, duration).show();

    }

    @ReactMethod
    public void setEnvironmentType(int openSdkEnv) {
        // Maps the JavaScript-side code to an SDK app ID and environment, both set to the same
        // number: 0 selects 1, 1 selects 2, and 2 or any other value selects 0.
        switch (openSdkEnv){
            case 0:
                OpenSdk.setMPayAppId(1);
                OpenSdk.setEnvironmentType(1);
                break;
            case 1:
                OpenSdk.setMPayAppId(2);
                OpenSdk.setEnvironmentType(2);
                break;
            case 2:
                OpenSdk.setMPayAppId(0);
                OpenSdk.setEnvironmentType(0);
                break;
            default:
                OpenSdk.setMPayAppId(0);
                OpenSdk.setEnvironmentType(0);
                break;
        }
    }

    private static final int respCreateAllPayOrderSucceed = 1;

    @ReactMethod
    public void mpayPayWithSignData(String signData, String schemeURL) {
        // Message.obtain takes a pooled message already targeted at mHandler; only signData is
        // carried to the handler.
        Message message = Message.obtain(mHandler);
        message.what = respCreateAllPayOrderSucceed;
        message.obj = signData;
        mHandler.sendMessage(message);
    }

    /**
     * The callback returns true only for the pay message code, so any other message falls through
     * to the handler's default handling.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    boolean result = true;
                    switch (msg.what) {
                        case respCreateAllPayOrderSucceed: {

                            // String.valueOf turns a null obj into the text "null" instead of
                            // throwing.
                            String contentStr = String.valueOf(msg.obj);
                            Logger.i("返回的内容----$result");
                            WIZMPayManager.getInstance().pay(contentStr);
                        }
                        break;
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
            });

}
