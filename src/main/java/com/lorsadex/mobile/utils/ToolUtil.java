/*
 * Reads screen size in pixels and turns dp into pixels from the display metrics.
 */
package com.lorsadex.mobile.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ToolUtil {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 2.75 is 8.25, plus 0.5
        // gives 8.75, cast to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
