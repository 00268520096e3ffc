/*
 * Checks that appTrade.Response.getInfo reverses Triple DES in CBC mode with PKCS5 padding. The
 * test encrypts UTF-8 text using a 168-character random string as key material and an 8-character
 * one as IV. It Base64-encodes the result without line breaks into info, and expects getInfo with
 * the same two strings to return the text.
 */
package com.ixmeto.sdk.model;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.google.gson.Gson;
import com.ixmeto.sdk.TransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class appTradeTest {
    @Test
    public void getInfoDecryptsWithTheNonce() throws Exception {
        String uuid = TransferActivity.getRandomString(168);
        String iv = TransferActivity.getRandomString(8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // DESedeKeySpec uses only the first 24 bytes of the key string's UTF-8 bytes.
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(uuid.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String info = Base64.encodeToString(cipher.doFinal("支付 data".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        appTrade.Response response = new Gson().fromJson("{\"info\":\"" + info + "\"}", appTrade.Response.class);
        assertEquals("支付 data", response.getInfo(uuid, iv));
    }
}
