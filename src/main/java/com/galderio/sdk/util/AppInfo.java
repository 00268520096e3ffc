/*
 * Static helpers that read this app's version name, its label and the device brand from the
 * platform.
 */
package com.galderio.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

// 本应用信息
public class AppInfo {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version name instead of an exception.
            return "";
        }
    }

    // the app's label
    public static String getSourceName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
