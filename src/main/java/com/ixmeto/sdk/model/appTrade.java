/*
 * Request and answer of the trade call. Request's setters chain, and shot returns the enclosing
 * appTrade, so a trade can be built and handed on in one expression. The uuid and iv whose
 * concatenation was encrypted into nonce_str must be kept by the caller, because getInfo needs the
 * same two strings to read the answer.
 */
package com.ixmeto.sdk.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 下单：the picked channel's trade. The nonce (uuid + iv) goes to the gateway encrypted with its
 * RSA public key; the answer's info is encrypted with DESede/CBC, the uuid's bytes giving the
 * key and the iv's the IV.
 */
public class appTrade {

    public Request request = new Request();
    public Response response;

    /**
     * Inner rather than static, so that shot can return the appTrade that created it.
     */
    public class Request {
        private String sub_appid;
        private String pay_token;
        private String nonce_str;
        private String channel;

        public Request setSub_appid(String sub_appid) {
            this.sub_appid = sub_appid;
            return this;
        }

        public Request setPay_token(String pay_token) {
            this.pay_token = pay_token;
            return this;
        }

        public Request setNonce_str(String nonce, String publicKey) {
            try {
                // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11; for
                // a 2048-bit key, the nonce's UTF-8 form may be at most 245 bytes.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
                this.nonce_str = Base64.encodeToString(cipher.doFinal(nonce.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                // Any failure, whether a malformed key or an over-long nonce, is rethrown as
                // IllegalArgumentException.
                throw new IllegalArgumentException("bad public key", e);
            }
            return this;
        }

        public Request setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * The channel is the pay type that toPay takes.
         */
        public String getChannelByName() {
            return channel;
        }

        public appTrade shot() {
            return appTrade.this;
        }
    }

    public static class Response {
        public String trans_key;
        private String info;

        public String getInfo(String uuid, String iv) {
            try {
                Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
                // DESedeKeySpec uses the first 24 bytes of the uuid's UTF-8 form and throws if
                // there are fewer. The IV must be exactly 8 bytes, or init rejects it.
                cipher.init(Cipher.DECRYPT_MODE,
                        SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(uuid.getBytes(StandardCharsets.UTF_8))),
                        new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                return new String(cipher.doFinal(Base64.decode(info, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A wrong key, wrong IV or bad padding all surface as IllegalStateException.
                throw new IllegalStateException("info can't be read", e);
            }
        }
    }
}
