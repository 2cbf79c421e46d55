/*
 * Pager adapter for the user center that passes both page creation and page count to the IgetItem
 * it is given, so one IgetItem decides every page.
 */
package com.lorsadex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorsadex.mobile.ui.adapter.ForgetPasswordAdapter;

/**
 * User center pages; the pages and their count come from the IgetItem.
 */
public class UserCenterAdapter extends FragmentPagerAdapter {
    private ForgetPasswordAdapter.IgetItem getItem;

    public UserCenterAdapter(FragmentManager fm, ForgetPasswordAdapter.IgetItem getItem) {
        super(fm);
        this.getItem = getItem;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is cached for the position yet.
        return getItem.createTypeFragment(position);
    }

    @Override
    public int getCount() {
        // The count must match the positions createTypeFragment can build.
        return getItem.getCount();
    }
}
