/*
 * Fragment transactions that add a fragment to a container or remove it, both committed even after
 * the activity has saved its state.
 */
package com.lorsadex.mobile.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ActivityUtils {
    /**
     * Shows the fragment in frameId. It is not put on the back stack: the activity's own back
     * handling takes it away with removeFragment.
     */
    public static void addFragmentStackToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // The commit is asynchronous, so the fragment is not attached yet when this returns.
        fragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
