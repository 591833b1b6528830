/*
 * A text view that always draws in the system's light sans-serif face. The face is set once after
 * inflation and replaces any typeface given in XML.
 */
package com.bralanor.billingapp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LightTextView extends AppCompatTextView {
    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
