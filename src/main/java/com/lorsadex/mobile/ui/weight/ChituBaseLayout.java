/*
 * Vertical LinearLayout that puts a centred title TextView before its other children and shows it
 * only while the title text is not empty.
 */
package com.lorsadex.mobile.ui.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout headed by a title line; the title is hidden while empty.
 */
public class ChituBaseLayout extends LinearLayout {
    private final TextView titleTv;

    public ChituBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(16);
        titleTv.setVisibility(GONE);
        // Added in the constructor, the title is the first child, ahead of any children inflated
        // from XML.
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
        // Null and "" both hide the title, so an empty title takes no space.
        titleTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
