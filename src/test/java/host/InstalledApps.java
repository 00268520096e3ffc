/*
 * Registers a package with Robolectric's package manager, together with a MainActivity that
 * answers MAIN with the LAUNCHER category. Code that checks for the package or asks for its launch
 * intent then finds it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** Plays another app on the phone: a package with a launcher activity. */
public class InstalledApps {
    public static void install(String packageName) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(packageManager).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        // Calling install twice for the same package adds no second activity.
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, launcher);
    }
}
