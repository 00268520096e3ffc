/*
 * Shows the splash layout, inflated through its generated view binding, as this activity's
 * content.
 */
package mo.gov.sport.galritor;

import android.app.Activity;
import android.os.Bundle;

import mo.gov.sport.galritor.databinding.SplashBinding;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SplashBinding.inflate(getLayoutInflater()).getRoot());
    }
}
