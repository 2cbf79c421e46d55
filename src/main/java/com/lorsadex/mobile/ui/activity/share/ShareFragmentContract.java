/*
 * Contract between the lottery and share tab view and its presenter: the presenter is handed to
 * the view through setPresenter, and start() begins its work.
 */
package com.lorsadex.mobile.ui.activity.share;

import android.content.Context;

/**
 * The lottery and share tabs: their view and presenter.
 */
public interface ShareFragmentContract {

    interface View {
        void showToast(String msg);

        void setPresenter(Presenter presenter);

        Context getContext();
    }

    interface Presenter {
        void openLuckyTurnTable();

        void start();
    }
}
