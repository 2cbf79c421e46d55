/*
 * LinearLayout type for the user center panel, with no behaviour of its own beyond LinearLayout.
 */
package com.lorsadex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The user center's panel (tabs and pages), hidden while a sub page covers it.
 */
public class ChituLoginLayout extends LinearLayout {
    public ChituLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
