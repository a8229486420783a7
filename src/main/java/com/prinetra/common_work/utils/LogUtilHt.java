/*
 * Static wrappers that pass a tag and message to android.util.Log at debug, info or error level.
 */
package com.prinetra.common_work.utils;

import android.util.Log;

/**
 * The app's log: messages without a tag go under "LogUtilHt".
 */
public class LogUtilHt {
    private static final String TAG = "LogUtilHt";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
