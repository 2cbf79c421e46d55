/*
 * Fragment that shows a strategy web page: newInstance stores the page address in the arguments,
 * and init hands it to the web view loader of BaseWebViewFragment.
 */
package com.lorsadex.mobile.ui.activity.strategy;

import android.os.Bundle;

import com.lorsadex.mobile.ui.activity.BaseWebViewFragment;

/**
 * The strategy tab: the game's strategy page for this user.
 */
public class StrategyFragment extends BaseWebViewFragment {

    /**
     * Makes the fragment with the address under the "url" key, the only key init reads.
     */
    public static StrategyFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {
        // getArguments is non-null only when the fragment was made through newInstance.
        loadUrl(getArguments().getString("url"));
    }
}
