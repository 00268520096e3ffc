/*
 * Subclasses the SDK's WeChat pay entry activity within this package; onCreate only delegates to
 * the superclass.
 */
package mo.gov.sport.galritor.wxapi;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixmeto.sdk.WechatPayEntryActivity;

public class WXPayEntryActivity extends WechatPayEntryActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
