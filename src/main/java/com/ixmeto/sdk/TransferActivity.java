/*
 * Acts as a transparent intermediate activity that starts a payment from its intent extras. In
 * "Payment" mode it shows a BocmacauPayDialog with the channel lists. Choosing a channel sends a
 * trade request through HttpUtils, reads the response info with the same random uuid and iv that
 * were sent in the nonce, and passes it to BocAasPayManager.toPay. In "Polymeric" mode the payType
 * and payData extras go straight to toPay. On creation it registers itself with BocAasPayManager
 * and creates the WeChat API object from the configured app ID.
 */
package com.ixmeto.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ixmeto.sdk.config.Config;
import com.ixmeto.sdk.config.DefaultResponse;
import com.ixmeto.sdk.model.appTrade;
import com.ixmeto.sdk.util.ActivityCollector;
import com.ixmeto.sdk.util.ButtonUtils;
import com.ixmeto.sdk.util.HttpUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class TransferActivity extends FragmentActivity {

    /**
     * Created only in "Payment" mode, so it stays null otherwise. onResume and finish check for
     * that.
     */
    private BocmacauPayDialog payDialog;

    private String mode = "";

    /**
     * Filled from intent extras in initDialog and passed to the dialog unchanged. Each is null if
     * its extra is absent.
     */
    private ArrayList<String> payment;
    private ArrayList<String> paymentMarketing;
    private ArrayList<String> paymentMarketingAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mode = getIntent().getStringExtra("mode");
        // Turns a missing extra into "", so the String switch in payAction can't throw
        // NullPointerException.
        mode = null == mode ? "" : mode;
        if(TextUtils.equals(mode, "Payment")){
            // Must run before payAction, because the "Payment" branch uses payDialog and the three
            // lists.
            initDialog();
        }
        onPayAction();
        BocAasPayManager.manager.setTransferActivity(this);
        BocAasPayManager.getCanister().setIwxapi(WXAPIFactory.createWXAPI(this, BocAasPayManager.getCanister().getWechatAppId()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void onPayAction(){
        // Runs payAction 400 ms later on the looper of the thread calling onCreate, which is after
        // onCreate has returned.
        new Handler().postDelayed(this::payAction,400);
    }

    public void payAction(){
        // Any other mode, including "", does nothing.
        switch (mode){
            case "Payment":
                payDialog.setData(payment, paymentMarketing, paymentMarketingAmount);
                payDialog.show(getSupportFragmentManager(),"pay",Config.LOCALES);
                break;
            case "Polymeric":
                String payType = getIntent().getStringExtra("payType");
                String payData = getIntent().getStringExtra("payData");
                BocAasPayManager.manager.toPay(payType,payData);
                break;
        }
    }

    private void initDialog(){
        payDialog = new BocmacauPayDialog();
        payment = getIntent().getStringArrayListExtra("payment");
        paymentMarketing = getIntent().getStringArrayListExtra("paymentMarketing");
        paymentMarketingAmount = getIntent().getStringArrayListExtra("paymentMarketingAmount");
        payDialog.setOnDismissListener(dialog -> BocAasPayManager.manager.dismissPayView());
        payDialog.setOnSelectPayTypeListener(payType -> {
            // If ButtonUtils.isFastDoubleClick(2000) reports true, the handler returns without
            // sending a request.
            if (ButtonUtils.isFastDoubleClick(2000)){
                return;
            }
            // The trade request goes out only while ActivityCollector reports an AdActivity.
            // Otherwise the selection is dropped without a callback.
            if(ActivityCollector.isActivityExist(AdActivity.class)){
                requestAppTrade(payType);
            }
        });
    }

    private void requestAppTrade(String payment){
        String payToken = getIntent().getStringExtra("payToken");
        String publicKey = getIntent().getStringExtra("publicKey");
        // The 168-character uuid and 8-character iv are joined into a 176-character nonce. The
        // same values stay captured for reading the response in onSuccess.
        String uuid = getRandomString(168);
        String iv = getRandomString(8);
        appTrade.Request request = new appTrade().request
                .setSub_appid(BocAasPayManager.getCanister().getWechatAppId())
                .setPay_token(payToken)
                .setNonce_str(uuid+iv,publicKey)
                .setChannel(payment);
        HttpUtils.requestMode(TransferActivity.this, request.shot(), new DefaultResponse<appTrade>(){
            @Override
            public void onSuccess(appTrade model) {
                Log.e("TransferActivity返回",model.response.trans_key);
                String info = model.response.getInfo(uuid,iv);
                BocAasPayManager.manager.toPay(model.request.getChannelByName(),info);
            }
            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                Log.e("TransferActivity请求",code);
                Log.e("TransferActivity请求",message);
                String m = "";
                try {
                    // Re-reads the message bytes as ISO-8859-1 and then decodes them as GBK. If
                    // GBK is unsupported, m stays "" and the message becomes "payment:code".
                    m = new String(message.getBytes(StandardCharsets.ISO_8859_1),"gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.e("TransferActivity请求",m);
                BocAasCallBack callBack = BocAasPayManager.getCanister().getBankCallBack();
                if(callBack != null){
                    // The raw server code is used as resultCode without passing through any
                    // transfor* mapper. build() also dismisses the pay view.
                    callBack.callback(BocAasPayManager.getCanister().getPayResult()
                            .setResultCode(code).setPayType(payment).transforMessage(m,code).build());
                }
            }
        });
    }

    public static String getRandomString(int length){
        // The index bound of 62 equals the alphabet's length, so every index is valid. For
        // example, length 8 gives 8 characters drawn from the alphabet.
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for(int i = 0; i<length; i++){
            sb.append(str.charAt(random.nextInt(62)));
        }

        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != payDialog) {
            // Clears the dialog's selection every time the activity returns to the foreground.
            payDialog.onClearSelect();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(null != payDialog){
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw
            // after the state has been saved.
            payDialog.dismissAllowingStateLoss();
        }
        // Called right after finish, so the fade animations replace the default exit transition.
        this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}
