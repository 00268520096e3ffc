package mo.gov.sport.galritor;

import android.app.Activity;
import android.os.Bundle;

/**
 * No layout is ever set, so nothing is shown before it finishes.
 */
public class BocPayResultActivity  extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves right away, as if the back button was pressed
        super.onBackPressed();
    }
}
