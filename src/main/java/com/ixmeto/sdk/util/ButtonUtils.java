package com.ixmeto.sdk.util;

import android.os.SystemClock;

public class ButtonUtils {
    private static long lastClickTime = -1;

    /**
     * True when the last counted click was less than diff ms ago; a counted click is one that
     * returned false.
     */
    public static boolean isFastDoubleClick(long diff) {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (lastClickTime >= 0 && interval >= 0 && interval < diff) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
