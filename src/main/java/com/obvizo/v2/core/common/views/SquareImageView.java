/*
 * Measures normally, then, while square size is on (the default), replaces the height with the
 * measured width, so the width alone sets the side of the square.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView as high as it is wide, while the square size is enabled
 */
public class SquareImageView extends AppCompatImageView {
    private boolean mSquareSizeEnabled = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquareSizeEnabled(boolean enabled) {
        // Asks for a new layout so the change in height takes effect.
        mSquareSizeEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mSquareSizeEnabled) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }
}
