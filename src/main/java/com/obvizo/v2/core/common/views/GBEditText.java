/*
 * Behaves as a plain EditText; its three constructors pass straight to the matching super
 * constructors, so it can be built in code, inflated from XML or given a default style attribute.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field
 */
public class GBEditText extends EditText {

    public GBEditText(Context context) {
        super(context);
    }

    public GBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
