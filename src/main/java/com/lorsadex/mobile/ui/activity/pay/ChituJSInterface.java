/*
 * Object exposed to page JavaScript under the name "swl350". WebView calls @JavascriptInterface
 * methods on a background thread, so both methods post their work to the activity's UI thread. The
 * one-argument constructor registers nothing and keeps no presenter, so closePage does nothing
 * there. The three-argument one registers itself on the given WebView and keeps the presenter.
 */
package com.lorsadex.mobile.ui.activity.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsadex.mobile.ui.weight.pop.pay.PayContract;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ToastUtil;

/**
 * The "swl350" bridge of the SDK's web pages: a toast, and on the pay page its own close control.
 */
public class ChituJSInterface {
    private final Activity activity;
    private PayContract.Presenter presenter;

    public ChituJSInterface(Activity activity) {
        this.activity = activity;
    }

    /** Installs itself on the pay page's WebView; the page closes itself through the presenter. */
    public ChituJSInterface(Activity activity, WebView webView, PayContract.Presenter presenter) {
        this(activity);
        this.presenter = presenter;
        // WebView exposes the object to pages loaded after this call, so it must be registered
        // before the pay page loads.
        webView.addJavascriptInterface(this, "swl350");
    }

    @JavascriptInterface
    public void show_toast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    /** The pay page's close control: queries the order and reports the cancel. */
    @JavascriptInterface
    public void closePage() {
        LogUtil.i("closePage");
        if (presenter == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The presenter is called on the UI thread, never on the JavaScript bridge thread.
                presenter.onBackPressed();
            }
        });
    }
}
