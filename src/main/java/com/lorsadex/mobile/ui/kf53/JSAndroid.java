/*
 * Object added to a WebView as a JavaScript bridge, whose close call dismisses the dialog that
 * holds the page.
 */
package com.lorsadex.mobile.ui.kf53;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.webkit.JavascriptInterface;

/**
 * The online service page's "Android" bridge: the page closes its dialog with Android.close().
 */
public class JSAndroid {
    private final DialogFragment dialog;
    private final Activity activity;

    public JSAndroid(DialogFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        // bridge calls come on a WebView thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing with state loss allowed avoids an exception when the activity has
                // already saved its state.
                dialog.dismissAllowingStateLoss();
            }
        });
    }
}
