/*
 * A static holder that lets code outside the pay popup reach the pay presenter; it reads null
 * until set.
 */
package com.lorsadex.mobile;

import com.lorsadex.mobile.ui.weight.pop.pay.PayContract;

/**
 * Keeps the live pay presenter for the parts outside the pay popup.
 */
public class SDKConfig {
    private static PayContract.Presenter presenter;

    public static void setPresenter(PayContract.Presenter p) {
        presenter = p;
    }

    public static PayContract.Presenter getPresenter() {
        return presenter;
    }
}
