/*
 * Wraps one EditText in a LinearLayout and copies the android:hint attribute from the layout XML
 * onto that inner field. Text reads and error messages pass straight through to it.
 */
package com.bralanor.billingapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text field labelled by its android:hint, with an error shown on the field.
 */
public class FloatingEditText extends LinearLayout {
    public EditText editText;

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Read from the raw attributes by namespace URI and name; a layout without the attribute
        // gives a null hint.
        editText.setHint(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint"));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setErrorEnabled(boolean enabled) {
        // Only disabling has an effect: it clears the error shown on the field.
        if (!enabled) {
            editText.setError(null);
        }
    }

    public void setError(String error) {
        editText.setError(error);
    }
}
