/*
 * Fragment that inflates either the subclass's layout or the base one, finds the WebView
 * base_web_view, enables JavaScript and DOM storage, and tracks whether the last main-frame load
 * failed. The subclass's init runs from onCreateView once the WebView is ready. A loadUrl call
 * made before then is remembered and replayed afterwards, and of several such calls the last url
 * wins.
 */
package com.lorsadex.mobile.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsadex.mobile.utils.ResUtil;

/**
 * A tab page showing a web page. getLayoutId() 0 uses the base layout (RelativeLayout base_rl
 * holding the WebView base_web_view).
 */
public abstract class BaseWebViewFragment extends Fragment {
    protected WebView mWebView;
    // true until a page has finished without an error
    protected boolean loadError = true;
    /**
     * Gathers main-frame errors for the current load. loadUrl resets it, and onPageFinished copies
     * it into loadError.
     */
    private boolean pageFailed;
    private View contentView;
    private String pendingUrl;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A nonzero subclass layout must also contain base_web_view, or the WebView setup that
        // follows fails.
        int layoutId = getLayoutId() != 0 ? getLayoutId() : ResUtil.getLayoutId(getActivity(), "chitu_fragment_base_webview");
        contentView = inflater.inflate(layoutId, container, false);
        mWebView = contentView.findViewById(ResUtil.getId(getActivity(), "base_web_view"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for subresources such as images leave the page counted as loaded.
                if (request.isForMainFrame()) {
                    pageFailed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadError = pageFailed;
            }
        });
        // init runs after the client is set, so a loadUrl call from init goes straight to the
        // WebView and clears pendingUrl. The queued url below then only replays a call made before
        // the view existed.
        init();
        if (pendingUrl != null) {
            loadUrl(pendingUrl);
        }
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Loads url; before the view exists the url waits for it.
     */
    public void loadUrl(String url) {
        if (mWebView == null) {
            // A later call before the view exists overwrites this url, so only the last one loads.
            pendingUrl = url;
            return;
        }
        pendingUrl = null;
        // Reset so that an error from the previous page does not mark this one as failed.
        pageFailed = false;
        mWebView.loadUrl(url);
    }

    public WebView getWebView() {
        return mWebView;
    }
}
