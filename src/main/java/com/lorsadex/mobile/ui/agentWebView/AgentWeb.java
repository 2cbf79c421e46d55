/*
 * Wraps one WebView made by AgentBuilder: the builder creates it with JavaScript and DOM storage
 * on, applies the optional settings, and createAgentWeb adds it to the parent layout. The AgentWeb
 * it returns then loads addresses and exposes the WebView.
 */
package com.lorsadex.mobile.ui.agentWebView;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView built for a fragment and placed in a parent layout; links stay in the WebView.
 */
public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public AgentWeb loadUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebView getWebview() {
        return webView;
    }

    /**
     * Each setter changes the WebView at once, except the parent, which is used only in
     * createAgentWeb.
     */
    public static class AgentBuilder {
        private final WebView webView;
        private ViewGroup parent;

        AgentBuilder(Fragment fragment) {
            // The fragment must be attached, since its activity is the WebView's context.
            webView = new WebView(fragment.getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // A plain WebViewClient makes links open inside this WebView instead of leaving the
            // app.
            webView.setWebViewClient(new WebViewClient());
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public AgentBuilder setBackgroundColor(int color) {
            webView.setBackgroundColor(color);
            return this;
        }

        public AgentBuilder addJavascriptInterface(Object object, String name) {
            webView.addJavascriptInterface(object, name);
            return this;
        }

        public AgentBuilder setWebChromeClientListener(final WebChromeClientListener listener) {
            // Only page titles are passed on; every other chrome event keeps the default
            // behaviour.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    listener.onReceivedTitle(view, title);
                }
            });
            return this;
        }

        public AgentWeb createAgentWeb() {
            // setAgentWebParent must be called first, since parent is null until then; the WebView
            // fills the parent.
            parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new AgentWeb(webView);
        }
    }
}
