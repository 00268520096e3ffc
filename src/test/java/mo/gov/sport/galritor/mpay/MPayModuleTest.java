/*
 * Exercises MPayModule and WIZMPayManager through Host and reads what reaches JS as
 * MPaySDKResultEvent events. No wallet app is installed in these tests, so a sign-data payment
 * ends at once with 4006 in both the status and the order.
 */
package mo.gov.sport.galritor.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.macau.pay.sdk.OpenSdk;
import com.macau.pay.sdk.base.PayResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MPayModuleTest {
    private final Host host = new Host();
    private final MPayModule mpay = host.module("MPay");

    @Test
    public void showToastsTheMessage() {
        mpay.show("hello", Toast.LENGTH_SHORT);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setEnvironmentTypeMapsToAppIdAndEnvironment() {
        // Each pair is the argument and the value both getMPayAppId and getEnvironmentType must
        // then return: 0 gives 1, 1 gives 2, 2 gives 0, and the out-of-range 7 also gives 0.
        int[][] cases = {{0, 1}, {1, 2}, {2, 0}, {7, 0}};
        for (int[] c : cases) {
            mpay.setEnvironmentType(c[0]);
            assertEquals(c[1], OpenSdk.getMPayAppId());
            assertEquals(c[1], OpenSdk.getEnvironmentType());
        }
    }

    @Test
    public void signDataPaymentReachesJs() throws Exception {
        mpay.mpayPayWithSignData("signed-order", "galritor://pay");
        host.settle();
        JSONObject event = host.lastEvent("MPaySDKResultEvent");
        assertEquals("4006", event.getString("resultStatus"));
        assertFalse(event.getBoolean("isSuccess"));
        assertEquals("4006", event.getJSONObject("order").getString("code"));
    }

    @Test
    public void managerCallbacks() throws Exception {
        WIZMPayManager manager = WIZMPayManager.getInstance();
        // A 9000 status through OpenSDKInterfaces emits nothing, while an empty status emits an
        // event with a fixed text and no order.
        manager.OpenSDKInterfaces(new PayResult("9000", "", ""));
        assertTrue(host.context.jsEvents.isEmpty());

        manager.OpenSDKInterfaces(new PayResult("", "", ""));
        JSONObject event = host.lastEvent("MPaySDKResultEvent");
        assertEquals("直接结果为空", event.getString("resultStatus"));
        assertFalse(event.has("order"));

        // MPayInterfaces emits an event for each result; 9000 gives isSuccess true and 5000 gives
        // false.
        manager.MPayInterfaces(new PayResult("9000", "ok", "r"));
        assertTrue(host.lastEvent("MPaySDKResultEvent").getBoolean("isSuccess"));
        manager.MPayInterfaces(new PayResult("5000", "dup", "r"));
        assertFalse(host.lastEvent("MPaySDKResultEvent").getBoolean("isSuccess"));
    }
}
