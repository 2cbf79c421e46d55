package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for ByteDance AppLog (analytics service): each call is logged under the tag "AppLog".
 */
public class AppLog {
    public static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init " + config);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    /**
     * Only logs the event, unlike AppLog, which sends it to its service.
     */
    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
