/*
 * Drives GaldeRioApiImpl under Robolectric. The package manager decides whether APP counts as
 * installed, an AIDL stub answers the bind to its service, and the paused main looper is moved
 * forward by hand to step through the delayed bind. JUnit builds a new instance for each test, so
 * results, serviceCalls and registered start empty. ownSignature runs before each test. Each
 * callback records what it receives into results, in order.
 */
package com.galderio.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.RemoteException;

import com.galderio.sdk.aidl.IGaldeRioCallback;
import com.galderio.sdk.aidl.IGaldeRioService;
import com.galderio.sdk.base.PayRequest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.InstalledApps;

/** Plays the GaldeRio app: an installed package, its pay activity and its bound pay service. */
@RunWith(RobolectricTestRunner.class)
public class GaldeRioApiImplTest {
    private static final String APP = "com.foorich.galderio";
    private final Application app = RuntimeEnvironment.getApplication();
    private final GaldeRioApiImpl api = new GaldeRioApiImpl(app);
    private final List<String> results = new ArrayList<>();
    private final List<String> serviceCalls = new ArrayList<>();
    private IGaldeRioCallback registered;
    private boolean serviceDies;
    private final PayRequest order = request("M1", "O1", "10.00", "sig");

    /**
     * Records every call it receives, in order; requestPay throws RemoteException instead while
     * serviceDies is set.
     */
    private final IGaldeRioService.Stub service = new IGaldeRioService.Stub() {
        @Override
        public String requestPay(String packageName) throws RemoteException {
            if (serviceDies) {
                throw new RemoteException("died");
            }
            serviceCalls.add("requestPay " + packageName);
            return "ok";
        }

        @Override
        public void registerCallback(IGaldeRioCallback callback) {
            serviceCalls.add("register");
            registered = callback;
        }

        @Override
        public void unregisterCallback(IGaldeRioCallback callback) {
            serviceCalls.add("unregister");
        }
    };

    @Before
    public void ownSignature() {
        // Edits the package manager's own record of this app, so the code under test finds a
        // signature on it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        // Any bindService to this component name then connects to the local stub above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(APP, APP + ".app.GaldeRioService"), service);
    }

    /**
     * Goes through Gson's lenient parsing, which accepts the unquoted names and single quotes, so
     * PayRequest needs no public constructor or setters.
     */
    private static PayRequest request(String merchant, String order, String amount, String sign) {
        return new Gson().fromJson("{merchantId:'" + merchant + "',orderId:'" + order + "',amount:'" + amount
                + "',sign:'" + sign + "'}", PayRequest.class);
    }

    private static void installGaldeRio() throws Exception {
        InstalledApps.install(APP);
    }

    private static void after(long millis) {
        // Advances the main looper's clock and runs every task due by then; with 0 it runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void notInstalled() {
        assertFalse(api.hasGaldeRioInstalled());
        // Both fail with -1 when nothing is installed; only sendPayReq has a callback, and it gets
        // fail exactly once.
        assertEquals(-1, api.openGaldeRio());
        assertEquals(-1, api.sendPayReq(order, (code, message) -> results.add(code)));
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void emptyRequiredField() throws Exception {
        installGaldeRio();
        // An empty orderId is refused with -3, and the callback still gets fail once.
        assertEquals(-3, api.sendPayReq(request("M1", "", "10.00", "sig"), (code, message) -> results.add(code)));
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void sendPayReqStartsThePayActivityBindsAndGivesTheResult() throws Exception {
        installGaldeRio();
        assertEquals(0, api.sendPayReq(order, (code, message) -> results.add(code + " " + message)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APP + ".openapi.GaldeRioActivity", started.getComponent().getClassName());
        assertEquals(app.getPackageName(), started.getStringExtra("_galderio_source_name"));
        assertEquals("1.0.2", started.getStringExtra("_galderio_sdk_version"));
        assertEquals(new Gson().toJson(order), started.getStringExtra("_galderio_sdk_content"));

        // Nothing reaches the service by 400 ms, but requestPay and then register have arrived by
        // 600 ms, so the bind delay lies between.
        after(400);
        assertTrue(serviceCalls.isEmpty());
        after(200);
        assertEquals("[requestPay " + app.getPackageName() + ", register]", serviceCalls.toString());

        // Plays the other app answering; after(0) runs the main-thread post that carries the
        // answer to the callback.
        registered.onPayResult("00", "paid");
        after(0);
        assertEquals("[00 paid]", results.toString());
    }

    @Test
    public void aServiceThatDiesFailsThePayment() throws Exception {
        installGaldeRio();
        serviceDies = true;
        assertEquals(0, api.sendPayReq(order, (code, message) -> results.add(code)));
        // A RemoteException from requestPay ends as a single fail for the callback rather than an
        // exception from sendPayReq.
        after(600);
        assertEquals("[fail]", results.toString());
    }

    @Test
    public void sendReqNamesTheAppByItsLabel() throws Exception {
        installGaldeRio();
        assertEquals(0, api.sendReq(order, (code, message) -> { }));
        // sendReq sends the app's label as the source name, where sendPayReq sends the package
        // name.
        assertEquals("Galritor", shadowOf(app).getNextStartedActivity().getStringExtra("_galderio_source_name"));
    }

    @Test
    public void openGaldeRio() throws Exception {
        installGaldeRio();
        assertEquals(0, api.openGaldeRio());
    }

    @Test
    public void detachUnregistersAndStopsTheBindRetries() throws Exception {
        installGaldeRio();
        api.sendPayReq(order, (code, message) -> { });
        after(600);
        api.detach();
        assertEquals("unregister", serviceCalls.get(serviceCalls.size() - 1));
        assertNull(api.service);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // A second request detached before its delay runs sends nothing: after 1000 ms the three
        // earlier calls (requestPay, register, unregister) are still all there, and there is no
        // second unbind.
        api.sendPayReq(order, (code, message) -> { });
        api.detach();
        after(1000);
        assertEquals(3, serviceCalls.size());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
