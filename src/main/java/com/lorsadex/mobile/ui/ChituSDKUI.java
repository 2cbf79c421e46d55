/*
 * Lazily created singleton that opens UserCenterActivity on a chosen tab, using the context
 * ChituSDK holds at the time of the call.
 */
package com.lorsadex.mobile.ui;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.ui.activity.usercenter.UserCenterActivity;

/**
 * Opens the SDK's user center from the floating button's menu.
 */
public class ChituSDKUI {
    private static ChituSDKUI instance;

    public static ChituSDKUI getInstance() {
        if (instance == null) {
            instance = new ChituSDKUI();
        }
        return instance;
    }

    /** pos: the tab index in chitu_str_user_center_title_array. */
    public void jumpUserCenter(int pos) {
        // The context is fetched on each call, so it must already be set in ChituSDK when the menu
        // is used.
        UserCenterActivity.start(ChituSDK.getInstance().getContext(), pos);
    }

    /** The account tab is the first one. */
    public void account() {
        jumpUserCenter(0);
    }
}
