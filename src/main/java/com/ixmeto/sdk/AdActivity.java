/*
 * Cashier host activity. onCreate registers it with ActivityCollector and sends the merchant,
 * order, amount and schema URL from its intent to the gateway as a payView request. On success it
 * starts TransferActivity in Payment mode with the payment and marketing lists, the pay token and
 * the public key. On a gateway error it reports the code to the registered callback and finishes.
 * onDestroy removes it from the collector again.
 */
package com.ixmeto.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmeto.sdk.config.DefaultResponse;
import com.ixmeto.sdk.model.payView;
import com.ixmeto.sdk.util.ActivityCollector;
import com.ixmeto.sdk.util.HttpUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 收银台：gets the order's pay view from the gateway and opens TransferActivity in Payment mode
 * over it, staying beneath it until the pay view is dismissed.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ActivityCollector.addActivity(this);
        Intent intent = getIntent();
        payView.Request request = new payView().request.set(intent.getStringExtra("merchant"),
                intent.getStringExtra("order"), intent.getStringExtra("amount"), intent.getStringExtra("appSchemaUrl"));
        HttpUtils.requestMode(this, request.shot(), new DefaultResponse<payView>() {
            @Override
            public void onSuccess(payView model) {
                startActivity(new Intent(AdActivity.this, TransferActivity.class)
                        .putExtra("mode", "Payment")
                        .putStringArrayListExtra("payment", model.response.payment)
                        .putStringArrayListExtra("paymentMarketing", model.response.paymentMarketing)
                        .putStringArrayListExtra("paymentMarketingAmount", model.response.paymentMarketingAmount)
                        .putExtra("payToken", model.response.pay_token)
                        .putExtra("publicKey", model.response.public_key));
            }

            @Override
            public void onError(String code, String message) {
                // The base class logs the code and message before the result is reported.
                super.onError(code, message);
                // The gateway's message is GBK read as ISO-8859-1.
                String m = new String(message.getBytes(StandardCharsets.ISO_8859_1), Charset.forName("GBK"));
                // The result takes the canister's current mode, set to Payment by showPayView,
                // with the gateway's code as its result code.
                BocAasPayManager.manager.result(BocAasPayManager.getCanister().getPayResult().setResultCode(code), m);
                // Finishing here leaves no cashier screen behind after a failed pay view.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
