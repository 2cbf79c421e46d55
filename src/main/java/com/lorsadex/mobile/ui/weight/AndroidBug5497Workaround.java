/*
 * Keeps the first child of the activity's content frame as tall as the visible window area: a
 * global layout listener compares the visible height with the last one seen and sets the child's
 * height again whenever it changes.
 */
package com.lorsadex.mobile.ui.weight;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not shrink for the soft keyboard: this resizes the activity's content
 * to the visible height while the keyboard is up.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The cast assumes the content view is a FrameLayout; with no child there, nothing is
        // done.
        View child = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (child != null) {
            new AndroidBug5497Workaround(child);
        }
    }

    private AndroidBug5497Workaround(View child) {
        mChildOfContent = child;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the soft keyboard, so this is the height left for content.
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            // more than a quarter hidden: the keyboard is up
            mChildOfContent.getLayoutParams().height = fullHeight - usableHeightNow > fullHeight / 4 ? usableHeightNow : fullHeight;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
