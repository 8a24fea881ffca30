/*
 * ProgressBar subclass that prepares a black Paint in both constructors; the constructor used when
 * inflating from XML attributes also fixes the maximum at 100.
 */
package com.sellanex.gdgoenkaudaipur.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
    private Paint textPaint;
    public MyProgressBar(Context context) {
        super(context);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
    }
    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        setMax(100);
    }
}
