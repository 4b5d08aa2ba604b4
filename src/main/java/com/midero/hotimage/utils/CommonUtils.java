package com.midero.hotimage.utils;

import android.os.SystemClock;

public class CommonUtils {
    private static long lastClickTime;

    /**
     * True for a second tap within 500 ms of the last one that went through.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
