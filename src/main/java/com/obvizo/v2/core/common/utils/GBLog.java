package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logging wrapper
 */
public class GBLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** A message that is always worth seeing */
    public static void important(String tag, String msg) {
        // Warning level, so it shows under filters that hide debug and info.
        Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** A long text, in pieces that the log takes whole */
    public static void bigString(String tag, StringBuilder text) {
        // Logcat cuts long entries, hence 4000-character pieces: 9000 characters give entries of
        // 4000, 4000 and 1000.
        for (int i = 0; i < text.length(); i += 4000) {
            Log.d(tag, text.substring(i, Math.min(text.length(), i + 4000)));
    }
    }

    // Sounds

}
