/*
 * Writes info and error logs under one fixed tag.
 */
package com.lorsadex.mobile.utils;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "ChituSDK";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" so the log call gets text.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
