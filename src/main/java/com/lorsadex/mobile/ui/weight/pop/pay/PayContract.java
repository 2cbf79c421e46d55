/*
 * Contract between the pay view and its presenter: the view posts pages and closes its activity,
 * while the presenter runs payment, order queries and back handling.
 */
package com.lorsadex.mobile.ui.weight.pop.pay;

import android.content.Context;

import com.lorsadex.game.sdk.ChituPayParams;

/**
 * The pay view and its presenter.
 */
public interface PayContract {

    interface View {
        void finishActivity();

        /**
         * Posts the bytes as the request body to the address.
         */
        void postUrl(String url, byte[] bytes);

        void showToast(String msg);

        void setPresenter(Presenter presenter);

        Context getContext();
    }

    interface Presenter {
        void start();

        boolean jumpPay(String url);

        void dissmiss(int type);

        int getStatus();

        void pay(ChituPayParams params);

        void queryOrderid();

        void queryOrderid_backToPayView();

        void onBackPressed();

        void putCookie();
    }
}
