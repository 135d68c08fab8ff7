/*
 * Stand-in of the rmp SDK's LogUtil (not the real SDK): writes to Android's log.
 */
package com.valvilio.rmp.mobile;

import android.util.Log;

public final class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
