/*
 * Connects the Cocos game activity to the SDK. onCreate stores the activity in a static field and
 * starts the SDK with a listener. The resume, pause and permission callbacks are passed to the SDK
 * after the base class handles them. Each SDK result is moved onto the game thread and run as a
 * ClownFishSdk.onResult call in the script engine.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituSDKListener;

/**
 * The game's activity: starts the SDK and hands each of its results to the game script.
 */
public class AppActivity extends CocosActivity {
    /**
     * Set in onCreate, and null until the first activity is created.
     */
    public static AppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ChituSDK.getInstance().init(this, new ChituSDKListener() {
            @Override
            public void onResult(final int code, final String msg) {
                // SDK results arrive outside the game thread, for example from dialog clicks and
                // HTTP answers on the main thread, so the script call is queued onto the game
                // thread where the engine runs.
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: code 4 with msg ok becomes ClownFishSdk.onResult(4,'ok').
                        CocosJavascriptJavaBridge.evalString(String.format("ClownFishSdk.onResult(%d,'%s')", code, msg));
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChituSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChituSDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChituSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
