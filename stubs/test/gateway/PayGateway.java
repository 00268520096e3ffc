// Stand-in for the payment gateway behind BocAasPayManager.setEnvironment(url), a server that
// can't be had here: an HTTP server on 127.0.0.1 with an ephemeral port. It does its side of the
// protocol for real (its RSA key pair, pay tokens, the nonce, DESede-encrypted pay data signed
// with its key) and takes no money. Error messages are sent in GBK.
package gateway;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Runs a loopback HTTP server whose two endpoints share the orders map and the RSA pair made in
 * the constructor, so /payView must be called before /appTrade. /payView needs a non-empty
 * merchant_no and order_no, files the order under a random 32-hex pay token and answers the nine
 * payments, their marketing arrays, the token and the Base64 public key. /appTrade finds the order
 * by token, RSA-decrypts nonce_str, uses its last 8 characters as IV and the rest as DESede key,
 * and returns a random trans_key with the encrypted, SHA256withRSA-signed pay data. Failures
 * answer 400 with the Refused code or 5000, in GBK.
 */
public class PayGateway {
    private static final List<String> PAYMENTS = Arrays.asList(
            "BOCPAY", "ALIPAY", "WECHATPAY", "MPAY", "ICBCEPAY", "TAIFUNGPAY", "GALDERIO", "LUSOPAY", "BNUAPP");

    private final Gson gson = new Gson();
    private final KeyPair keys;
    private final HttpServer server;
    /** The orders whose pay view was given, by pay token. */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    private interface Api {
        Map<String, Object> answer(Map<String, String> request) throws Exception;
    }

    /** A refused request: its code and message go back with status 400. */
    private static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public PayGateway() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/payView", exchange -> serve(exchange, this::payView));
        server.createContext("/appTrade", exchange -> serve(exchange, this::appTrade));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange exchange, Api api) throws IOException {
        int status = 200;
        byte[] body;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = gson.toJson(api.answer(gson.fromJson(request, Map.class))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", e instanceof Refused ? ((Refused) e).code : "5000");
            error.put("message", String.valueOf(e.getMessage()));
            body = gson.toJson(error).getBytes(Charset.forName("GBK"));
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The order's pay view: its payments and their marketing, a fresh pay token and the public key. */
    private Map<String, Object> payView(Map<String, String> order) throws Refused {
        if (isEmpty(order.get("merchant_no")) || isEmpty(order.get("order_no"))) {
            throw new Refused("1001", "商户号或订单号为空");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        orders.put(token, order);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("payment", PAYMENTS);
        view.put("paymentMarketing", PAYMENTS.stream().map(p -> p.equals("BOCPAY") ? "立減" : "").toArray());
        view.put("paymentMarketingAmount", PAYMENTS.stream().map(p -> p.equals("BOCPAY") ? "5.00" : "").toArray());
        view.put("pay_token", token);
        view.put("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return view;
    }

    /** The trade of the picked channel: its pay data, encrypted with the nonce the app sent. */
    private Map<String, Object> appTrade(Map<String, String> trade) throws Exception {
        Map<String, String> order = orders.get(String.valueOf(trade.get("pay_token")));
        if (order == null) {
            throw new Refused("2001", "支付令牌无效");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String nonce = new String(rsa.doFinal(Base64.getDecoder().decode(trade.get("nonce_str"))), StandardCharsets.UTF_8);
        String uuid = nonce.substring(0, nonce.length() - 8);
        String iv = nonce.substring(nonce.length() - 8);
        String transKey = UUID.randomUUID().toString().replace("-", "");

        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(uuid.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] info = des.doFinal(payData(trade.get("channel"), trade.get("sub_appid"), order, transKey).getBytes(StandardCharsets.UTF_8));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("trans_key", transKey);
        answer.put("info", Base64.getEncoder().encodeToString(info));
        return answer;
    }

    /** What the channel's wallet takes to pay the order, signed with the gateway's key. */
    private String payData(String channel, String appId, Map<String, String> order, String transKey) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update((channel + order.get("merchant_no") + order.get("order_no") + order.get("amount") + transKey)
                .getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        Map<String, Object> data = new LinkedHashMap<>();
        switch (channel) {
            case "WECHATPAY":
                data.put("appId", appId);
                data.put("partnerId", order.get("merchant_no"));
                data.put("prepayId", transKey);
                data.put("nonceStr", transKey.substring(0, 16));
                data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("packageValue", "Sign=WXPay");
                data.put("sign", sign);
                return gson.toJson(data);
            case "GALDERIO":
                data.put("merchantId", order.get("merchant_no"));
                data.put("orderId", order.get("order_no"));
                data.put("amount", order.get("amount"));
                data.put("sign", sign);
                return gson.toJson(data);
            default:
                return channel + ":" + order.get("order_no") + ":" + transKey + ":" + sign;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
