package com.ixmeto.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * 钱包支付结果：the wallet paid through its app comes back here with its "code" and "message".
 */
public class BocPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BocAasPayManager manager = BocAasPayManager.manager;
        manager.result(manager.walletResult(BocAasPayManager.getCanister().getPayType(), getIntent().getStringExtra("code")),
                getIntent().getStringExtra("message"));
        finish();
    }
}
