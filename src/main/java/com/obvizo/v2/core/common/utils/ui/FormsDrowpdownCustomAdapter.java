/*
 * Restyles the TextView rows built by ArrayAdapter with the form's text colour, size and typeface.
 * Two flags decide separately whether the closed view of the selected choice (getView) and the
 * rows of the open list (getDropDownView) get that style.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a form's dropdown in the form's font, size and colour: the shown choice and/or the rows of the open list
 */
public class FormsDrowpdownCustomAdapter extends ArrayAdapter<String> {
    private final int mTextColor;
    private final int mTextSize;
    private final Typeface mTypeface;
    private final boolean mStyleSelected;
    private final boolean mStyleDropDown;

    public FormsDrowpdownCustomAdapter(Context context, int layoutRes, List<String> items, int textColor, int textSize,
                                       Typeface typeface, boolean styleSelected, boolean styleDropDown) {
        super(context, layoutRes, items);
        mTextColor = textColor;
        mTextSize = textSize;
        mTypeface = typeface;
        mStyleSelected = styleSelected;
        mStyleDropDown = styleDropDown;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return style(super.getView(position, convertView, parent), mStyleSelected);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent), mStyleDropDown);
    }

    /**
     * A row is styled on every call, including recycled ones; a row whose layout is not a
     * TextView, or whose flag is off, keeps its layout's look.
     */
    private View style(View row, boolean styled) {
        if (styled && row instanceof TextView) {
            TextView tv = (TextView) row;
            tv.setTextColor(mTextColor);
            // The int goes to setTextSize(float), which reads it as scaled pixels (sp).
            tv.setTextSize(mTextSize);
            tv.setTypeface(mTypeface);
        }
        return row;
    }
}
