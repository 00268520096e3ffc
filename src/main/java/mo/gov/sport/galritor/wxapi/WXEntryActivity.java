package mo.gov.sport.galritor.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets no layout and reads no intent, so nothing is handled here.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves right away, as if the back button was pressed
        super.onBackPressed();
    }
}
