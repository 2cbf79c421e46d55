/*
 * Base FragmentActivity for the SDK's own screens that forwards every permission result to
 * ChituSDK after the framework's own handling.
 */
package com.lorsadex.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import com.lorsadex.game.sdk.ChituSDK;

/**
 * Base of the SDK's own activities. Hands permission answers to the SDK, as AppActivity does, for
 * the requests made on these activities.
 */
public class BaseActvity extends FragmentActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, so FragmentActivity still dispatches the result to its fragments
        // before the SDK sees it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChituSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
