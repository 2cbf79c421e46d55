/*
 * Web tab that keeps its url in the fragment arguments and loads it from init, using the base
 * layout because getLayoutId returns 0.
 */
package com.lorsadex.mobile.ui.activity.redbag;

import android.os.Bundle;

import com.lorsadex.mobile.ui.activity.BaseWebViewFragment;

/**
 * The red bag tab: the red bag page for this user and role.
 */
public class RedBagFragment extends BaseWebViewFragment {

    public static RedBagFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        // Fragment arguments are kept when the system recreates the fragment, so the url survives
        // that, unlike a plain field.
        bundle.putString("url", url);
        RedBagFragment fragment = new RedBagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {
        // init runs inside onCreateView once the WebView exists, so the url loads at once instead
        // of being queued.
        loadUrl(getArguments().getString("url"));
    }
}
