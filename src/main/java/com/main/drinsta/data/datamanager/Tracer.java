/*
 * Thin wrapper over android.util.Log. error(Throwable) logs under the fixed DoctorInsta tag, and
 * the other methods log under the caller's tag. Every message passes through String.valueOf, so a
 * null message is logged as the text null.
 */
package com.main.drinsta.data.datamanager;

import android.util.Log;

public class Tracer {

    private static final String TAG = "DoctorInsta";

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
