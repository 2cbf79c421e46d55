/*
 * Sets a text on a TextView with every occurrence of the given words coloured and clickable, each
 * click reporting the index of its word.
 */
package com.lorsadex.mobile.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes words of a text clickable and coloured.
 */
public class SpanUtil {

    private static SpanUtil instance;

    public static synchronized SpanUtil getInstance() {
        if (instance == null) {
            instance = new SpanUtil();
        }
        return instance;
    }

    /**
     * Sets text on textView; each occurrence of words[i] is drawn in color and, when tapped,
     * calls listener.onItemOnclick(textView, i).
     */
    public void setOnClickAndColor(String text, final int color, TextView textView, final OnViewClick listener, String... words) {
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < words.length; i++) {
            final int index = i;
            int start = text.indexOf(words[i]);
            // An empty word is skipped, since indexOf("") would keep matching at the same place
            // forever.
            while (start >= 0 && !words[i].isEmpty()) {
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onItemOnclick(widget, index);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, start + words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search goes on after the end of the match, so overlaps are not marked: "ab
                // ab" with "ab" marks 0 and 3, then indexOf from 5 gives -1.
                start = text.indexOf(words[i], start + words[i].length());
            }
        }
        textView.setText(span);
        // Without LinkMovementMethod, taps on a ClickableSpan are not handled.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the box drawn behind a pressed span.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    public interface OnViewClick {
        void onItemOnclick(View view, int position);
    }
}
