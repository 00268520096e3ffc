/*
 * Runs BocpayModule through Host: the test gets the module by name, runs pending work with settle
 * (which returns the intents started), inspects launched activities and reads the latest JS event
 * of a name. PayGateway answers the HTTP requests in place of the real gateway. A wallet package
 * counts as installed only after InstalledApps.install, so the other tests take the not-installed
 * paths.
 */
package com.lormeza.bocpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixmeto.sdk.AdActivity;
import com.ixmeto.sdk.BocAasPayManager;
import com.ixmeto.sdk.TransferActivity;
import com.ixmeto.sdk.util.ButtonUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.PayGateway;
import host.Host;
import host.InstalledApps;
import mo.gov.sport.galritor.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class BocpayModuleTest {
    private static final String BOC_PAY_APP = "com.bocmacau.bocpay";
    private final Host host = new Host();
    private final BocpayModule bocPay = host.module("BocPay");
    private PayGateway gateway;

    @Before
    public void startGateway() throws Exception {
        // Each test is a new app process: no click counted yet (its clock starts again).
        Field lastClick = ButtonUtils.class.getDeclaredField("lastClickTime");
        // The field is private and static, so it is reset through reflection; otherwise a pick
        // early in this test could fall within the gap after the previous test's click and be
        // ignored.
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
        gateway = new PayGateway();
        // Points the shared manager at this test's gateway before any request is made.
        BocAasPayManager.manager.setEnvironment(gateway.url());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private JSONObject result() throws Exception {
        // The event holds the result as a JSON string under "result", so it is parsed a second
        // time.
        return new JSONObject(host.lastEvent("BocPaySDKResultEvent").getString("result"));
    }

    /**
     * Returns the first launched activity of the type, subclasses included, or fails the test.
     */
    private <T extends Activity> T launched(Class<T> type) {
        for (Activity activity : host.launched) {
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        throw new AssertionError(type + " not launched");
    }

    private void showPayView(String merchant) throws Exception {
        bocPay.payWithPayView(merchant, "O-1", "10.00", "EN", "galritor://pay");
        host.settle();
    }

    @Test
    public void missingWalletGivesNotInstalled() throws Exception {
        bocPay.payWithAlipay("alipay-token");
        host.settle();
        JSONObject result = result();
        // With nothing installed the call ends at once with 4006, together with the
        // aggregated-mode label.
        assertEquals("4006", result.getString("resultCode"));
        assertEquals("ALIPAY", result.getString("payType"));
        assertEquals("聚合模式", result.getString("accessMethod"));

        bocPay.payWithGaldeRio("{\"merchantId\":\"M1\",\"orderId\":\"O1\",\"amount\":\"1\",\"sign\":\"s\"}");
        host.settle();
        // This not-installed case comes as 4009 with the reason appended to the message instead.
        assertEquals("GALDERIO:4009_The GaldeRio APP is not installed", result().getString("message"));
    }

    @Test
    public void walletGetsThePayDataAndItsReturnIsMapped() throws Exception {
        InstalledApps.install(BOC_PAY_APP);
        bocPay.registerBocPay("machine-1");
        bocPay.payWithBoc("boc-token");
        // The second intent started is the wallet's; it carries the token as payData and the id
        // given to registerBocPay as machineId.
        Intent wallet = host.settle().get(1);
        assertEquals(BOC_PAY_APP, wallet.getComponent().getPackageName());
        assertEquals("boc-token", wallet.getStringExtra("payData"));
        assertEquals("machine-1", wallet.getStringExtra("machineId"));

        Intent answer = new Intent().putExtra("code", "000000").putExtra("message", "paid");
        // Plays the wallet returning: the result activity maps code 000000 to 2000, appends its
        // message, and then finishes both itself and TransferActivity.
        Activity back = Robolectric.buildActivity(BocPayResultActivity.class, answer).setup().get();
        assertEquals("2000", result().getString("resultCode"));
        assertEquals("BOCPAY:2000_paid", result().getString("message"));
        assertTrue(back.isFinishing());
        assertTrue(launched(TransferActivity.class).isFinishing());
    }

    @Test
    public void payWithMPayThroughTheSdk() throws Exception {
        bocPay.payWithMPay("mpay-sign");
        host.settle();
        assertEquals("MPAY:4006_MPay is not installed", result().getString("message"));
    }

    @Test
    public void payViewPickTradesAndPaysThenDismisses() throws Exception {
        InstalledApps.install(BOC_PAY_APP);
        showPayView("M-1");
        // The pay sheet is the fragment tagged "pay"; each row is a view tagged with its pay type,
        // and its third child holds the action text.
        TextView row = (TextView) ((android.view.ViewGroup) launched(TransferActivity.class)
                .getSupportFragmentManager().findFragmentByTag("pay").getView().findViewWithTag("BOCPAY")).getChildAt(2);
        assertEquals("Pay", row.getText().toString());

        host.pick("BOCPAY");
        List<Intent> started = host.settle();
        // With the wallet installed, a pick starts it at once with payData from the gateway,
        // beginning with the pay type and the order id.
        assertTrue(started.get(0).getStringExtra("payData").startsWith("BOCPAY:O-1:"));

        bocPay.dismissPayView();
        assertTrue(launched(TransferActivity.class).isFinishing());
        assertTrue(launched(AdActivity.class).isFinishing());
    }

    @Test
    public void gatewayErrorsReachTheCallback() throws Exception {
        showPayView("M-1");
        // An unknown payToken makes the gateway answer with an error status, whose code and
        // message reach JS after the pay type.
        launched(TransferActivity.class).getIntent().putExtra("payToken", "unknown");
        host.pick("MPAY");
        host.settle();
        assertEquals("MPAY:2001_支付令牌无效", result().getString("message"));

        // An empty merchant id gets 1001 from the gateway, and the activity launched last
        // finishes.
        showPayView("");
        assertEquals("1001", result().getString("resultCode"));
        assertTrue(result().getString("message").endsWith(":1001_商户号或订单号为空"));
        assertTrue(host.launched.get(host.launched.size() - 1).isFinishing());
    }

    @Test
    public void pickWithoutAdActivitySendsNothing() throws Exception {
        Intent intent = new Intent().putExtra("mode", "Payment")
                .putStringArrayListExtra("payment", new ArrayList<>(Arrays.asList("BOCPAY")))
                .putExtra("payToken", "unknown");
        // Launches TransferActivity alone from a pay-view-shaped intent; with no AdActivity
        // present a pick must emit no JS event at all.
        host.launched.add(Robolectric.buildActivity(TransferActivity.class, intent).setup().get());
        host.settle();
        host.pick("BOCPAY");
        host.settle();
        assertTrue(host.context.jsEvents.isEmpty());
    }

    @Test
    public void weChatPayResponse() throws Exception {
        bocPay.payWithWechatPay("{}");
        host.settle();
        // With no app to open, the message is the pay type and 4006 with no text after it.
        assertEquals("WECHATPAY:4006", result().getString("message"));

        // Plays the app calling back: onResp with errCode 0 gives 2000 and finishes the entry
        // activity.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertEquals("2000", result().getString("resultCode"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void setEnvironmentType() {
        // true and false each select a different base URL; both end in /w/, so HttpUtils can
        // append a model name.
        bocPay.setEnvironmentType(true);
        assertEquals("https://aas.bocmacau.com/w/", BocAasPayManager.getCanister().getBaseUrl());
        bocPay.setEnvironmentType(false);
        assertEquals("https://cuaas.bocmacau.com/w/", BocAasPayManager.getCanister().getBaseUrl());
    }

    @Test
    public void sampleMethodAnswersThroughTheCallback() {
        List<Object> answer = new ArrayList<>();
        // The callback receives one string built from both arguments.
        bocPay.sampleMethod("s", 7, args -> answer.addAll(Arrays.asList(args)));
        assertEquals("[Received numberArgument: 7 stringArgument: s]", answer.toString());
    }
}
