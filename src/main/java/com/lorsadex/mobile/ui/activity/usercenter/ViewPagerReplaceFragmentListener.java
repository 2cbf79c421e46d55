/*
 * Callback through which a tab page asks its host to show another fragment.
 */
package com.lorsadex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;

/**
 * Lets a tab page cover the tabs with a sub page.
 */
public interface ViewPagerReplaceFragmentListener {
    void showFragment(Fragment fragment);
}
