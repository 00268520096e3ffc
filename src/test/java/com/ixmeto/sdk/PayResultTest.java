/*
 * Checks PayResult as plain values: code mappers, message format, mode labels and JSON output.
 * Robolectric supplies the working org.json classes. Each mapper case starts from a result whose
 * code is "old", so an expectation of "old" shows that an input left the earlier code in place.
 */
package com.ixmeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    private static PayResult old() {
        return new PayResult().setResultCode("old");
    }

    @Test
    public void mappersKeepTheOldCodeOrFallBack() {
        // In this first group, an unmatched input (-1, "1") keeps "old" rather than setting a
        // fallback.
        assertEquals("2000", old().transforWeChatResultCode(0).getResultCode());
        assertEquals("old", old().transforWeChatResultCode(-1).getResultCode());
        assertEquals("4009", old().transforAlipayResultCode("6004").getResultCode());
        assertEquals("old", old().transforAlipayResultCode("1").getResultCode());
        assertEquals("old", old().transforBocPayResultCode("1").getResultCode());
        assertEquals("3004", old().transforBocPayResultCode("999998").getResultCode());

        // From here on, an unmatched input ("1", 1, "fail", "0") replaces "old" with 4009.
        assertEquals("4002", old().transforMpayResultCode("4004").getResultCode());
        assertEquals("4009", old().transforMpayResultCode("1").getResultCode());
        assertEquals("4006", old().transforTFBPayResultCode(-3).getResultCode());
        assertEquals("4009", old().transforTFBPayResultCode(1).getResultCode());
        assertEquals("4007", old().transforLusoPayResultCode("1005").getResultCode());
        assertEquals("4009", old().transforLusoPayResultCode("1").getResultCode());
        assertEquals("2000", old().transforGaldeRioResultCode("00").getResultCode());
        assertEquals("4009", old().transforGaldeRioResultCode("fail").getResultCode());
        assertEquals("4201", old().transforICBCResultCode("4201").getResultCode());
        assertEquals("4009", old().transforICBCResultCode("0").getResultCode());
        assertEquals("4005", old().transforBNUResultCode("N").getResultCode());
        assertEquals("4009", old().transforBNUResultCode("1").getResultCode());

        // The not-installed flag depends on the input: "1002" sets it and "0000" does not.
        assertTrue(old().transforLusoPayResultCode("1002").isNotInstallApp());
        assertFalse(old().transforLusoPayResultCode("0000").isNotInstallApp());
    }

    @Test
    public void messageAndMode() {
        PayResult result = new PayResult().setPayType("X");
        // The message is payType and code joined by a colon, and "_" plus the text is appended
        // only when the text is non-empty: "" gives X:4009, "fail" gives X:4009_fail.
        assertEquals("X:4009", result.transforMessage("", "4009").getMessage());
        assertEquals("X:4009_fail", result.transforMessage("fail", "4009").getMessage());

        assertEquals("收银台模式", result.setMode("Payment").getAccessMethod());
        // "Payment" sets the label, and an unknown mode then leaves it as it was on the same
        // object; on a new object it stays null.
        assertEquals("收银台模式", result.setMode("other").getAccessMethod());
        assertNull(new PayResult().setMode("other").getAccessMethod());
    }

    @Test
    public void buildGivesTheJson() throws Exception {
        // build yields a JSON string; message must be set through transforMessage before build to
        // appear in it.
        JSONObject json = new JSONObject(new PayResult().setMode("Polymeric").setPayType("MPAY")
                .setResultCode("2000").transforMessage("", "2000").build());
        assertEquals("MPAY", json.getString("payType"));
        assertEquals("MPAY:2000", json.getString("message"));
        assertEquals("聚合模式", json.getString("accessMethod"));
        assertEquals("2000", json.getString("resultCode"));
        assertEquals("Polymeric", json.getString("mode"));
    }
}
