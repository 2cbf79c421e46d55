/*
 * Callback that receives each page title the web view reports.
 */
package com.lorsadex.mobile.ui.agentWebView;

import android.webkit.WebView;

/**
 * Hears the page's title.
 */
public interface WebChromeClientListener {
    void onReceivedTitle(WebView view, String title);
}
