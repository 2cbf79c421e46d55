/*
 * Holds the IgetItem interface through which pager adapters get their pages and count.
 */
package com.lorsadex.mobile.ui.adapter;

import android.support.v4.app.Fragment;

/**
 * Holds the page source the pager adapters ask for their pages.
 */
public class ForgetPasswordAdapter {
    public interface IgetItem {
        Fragment createTypeFragment(int position);

        int getCount();
    }
}
