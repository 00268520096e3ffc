/*
 * Small checks of the app's own classes, each on a freshly built activity or a plain value. They
 * cover a splash that binds its image view, a generated binding's error text, activities that
 * finish during creation, and a response parser's handling of absent or broken text.
 */
package mo.gov.sport.galritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mo.gov.sport.galritor.databinding.SplashBinding;
import mo.gov.sport.galritor.wxapi.WXEntryActivity;
import unnamed.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void mainActivityShowsTheSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.dynamicSplash_id) instanceof ImageView);
    }

    @Test
    public void splashBindingNamesTheMissingView() {
        try {
            // A LinearLayout without children has no view of that id, so bind throws with the full
            // resource name.
            SplashBinding.bind(new LinearLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: mo.gov.sport.galritor:id/dynamicSplash_id", e.getMessage());
        }
    }

    @Test
    public void calledBackActivitiesCloseAtOnce() {
        // Only create() runs, with no resume, so finishing must already be set during onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(BocPayResultActivity.class).create().get().isFinishing());
    }

    @Test
    public void apiResponseParse() {
        assertNull(ApiResponse.parse(null));
        assertNull(ApiResponse.parse(""));
        // Null or empty text gives null, but malformed JSON still gives an object whose respCode
        // is "" rather than null.
        assertEquals("", ApiResponse.parse("{not json").getRespCode());
        assertEquals("0000", ApiResponse.parse("{\"respCode\":\"0000\",\"respMsg\":\"ok\"}").getRespCode());
    }
}
