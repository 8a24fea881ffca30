package com.sellanex.gdgoenkaudaipur.support;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

public class TextDecorator {

    /**
     * Returns text with every occurrence of key, ignoring case, highlighted. A null or empty key
     * returns the text plain.
     */
    public static CharSequence getHighlightedText(Activity activity, String text, String key) {
        if (key == null || key.length() == 0)
            return text;
        SpannableString spannable = new SpannableString(text);
        int i = 0;
        while (i + key.length() <= text.length()) {
            if (text.regionMatches(true, i, key, 0, key.length())) {
                spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += key.length();
            } else {
                i++;
            }
        }
        return spannable;
    }
}
