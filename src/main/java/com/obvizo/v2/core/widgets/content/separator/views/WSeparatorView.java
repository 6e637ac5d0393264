/*
 * Separator cell for widget lists: each constructor chains to the shared cell base, then inflates
 * the separator layout into the inherited content container and caches the separator view for the
 * getter.
 */
package com.obvizo.v2.core.widgets.content.separator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSeparatorView extends WidgetCommonCell {

    private View mSeparatorContainer;

    public WSeparatorView(Context context) {
        super(context);
        inflateLayout();
    }

    public WSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public WSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching into mContent places the layout inside the base cell's container, so findViews
        // can find the separator by id.
        inflater.inflate(R.layout.widget_separator_classic_cell, mContent, true);
        findViews();
    }

    @Override
    protected void findViews() {
        mSeparatorContainer = (View) findViewById(R.id.w_separator_container);
    }

    public View getSeparatorContainer() {
        return mSeparatorContainer;
    }
}
