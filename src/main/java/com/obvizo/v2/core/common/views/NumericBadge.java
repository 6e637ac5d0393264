/*
 * A hidden text view that shows a positive count, capped by style. initButtonUI picks the style
 * and text colour, and each setNumber call reapplies text size and side padding before showing the
 * number, or hides the view for zero or less.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvizo.joelho1.R;

public class NumericBadge extends TextView{

    NumToolbarType mType = NumToolbarType.SIMPLE;

    public enum NumToolbarType{
        SIMPLE,
        BADGE}

    public NumericBadge(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public NumericBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public NumericBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /**
     * Only BADGE sets a background; SIMPLE keeps whatever background the view already has.
     */
    public void initButtonUI(NumToolbarType type, int color){
        mType = type;
        setTextColor(color);
        switch (type){
            case SIMPLE:
                break;
            case BADGE:
                setBackgroundResource(R.drawable.badge_shape);
                break;
            default:
                break;
        }
    }

    public void setNumber(int number){
        // Zero and negative counts hide the badge instead of showing 0.
        if (number > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));
            int padding = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
            setPadding(padding, 0, padding, 0);
            // Example: 150 shows "+99" as a BADGE but "150" as SIMPLE; SIMPLE caps only above 999.
            if (mType == NumToolbarType.BADGE)
                setText(number > 99 ? "+99" : String.valueOf(number));
            else
                setText(number > 999 ? "+999" : String.valueOf(number));
            setVisibility(VISIBLE);
        }
        else
            setVisibility(GONE);
    }

}
