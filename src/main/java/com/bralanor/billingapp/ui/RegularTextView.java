/*
 * A text view that adds nothing to AppCompatTextView: it keeps the default typeface and inflates
 * from XML attributes.
 */
package com.bralanor.billingapp.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RegularTextView extends AppCompatTextView {
    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
