package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A contact link as a row of a list
 */
public class ContactClassicCell extends ContactBaseCell {

    /** Where the dividers of a row are drawn: above it, or above and below (the last row) */
    public enum DividerPosition {
        TOP, BOTH
    }

    public ContactClassicCell(Context context) {
        super(context);
    }

    /** The row's colour, its colour while pressed, and the thickness of its dividers (a dimension resource) */
    public void setBackgroundColor(int color, int pressedColor, int dividerWidthRes) {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first matching entry, and the empty set matches every state,
        // so the pressed entry must come first.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(color));
        mContent.setBackground(background);
        // Converted to pixels, and both dividers get this height.
        int width = getResources().getDimensionPixelSize(dividerWidthRes);
        mDividerTop.getLayoutParams().height = width;
        mDividerBottom.getLayoutParams().height = width;
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }
}
