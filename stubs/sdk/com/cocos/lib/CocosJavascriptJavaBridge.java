// Stand-in for the Cocos engine's script bridge (the engine is not rebuilt): logs each script line it is handed.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJSBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
