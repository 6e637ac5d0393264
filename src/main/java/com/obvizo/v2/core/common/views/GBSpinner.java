/*
 * A Spinner that always ends construction by overwriting its padding. Constructors without
 * attributes apply the common_padding dimension to all four sides. Constructors with attributes
 * read each side from the layout's matching padding attribute and fall back to the same dimension.
 * The padding applied by the superclass constructor is replaced in both cases.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;

public class GBSpinner extends Spinner{
    public GBSpinner(Context context) {
        super(context);
        initDefaultParams();
    }

    public GBSpinner(Context context, int mode) {
        super(context, mode);
        initDefaultParams();
    }

    public GBSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, mode, popupTheme);
        initDefaultParams(context, attrs);
    }

    public void initDefaultParams() {
        // The dimension is read through the application context, not the given one, and the float
        // is truncated. Example: 12.7 px becomes 12.
        int defaultValueSpinnerPadding = (int) GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);

        setPadding(defaultValueSpinnerPadding, defaultValueSpinnerPadding, defaultValueSpinnerPadding, defaultValueSpinnerPadding);
    }

    public void initDefaultParams(Context context, AttributeSet attrs) {
        // The TypedArray indices 0 to 3 below follow the order of this array, so reordering it
        // would swap sides.
        int[] attributesArray = new int[]{
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
        };
        // Only these four attributes are queried; other padding attributes in the layout do not
        // affect the result.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributesArray);

        int defaultValueSpinnerPadding = (int) GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);

        // getDimensionPixelOffset returns the default when the layout leaves that attribute unset.
        int paddingLeft = typedArray.getDimensionPixelOffset(0, defaultValueSpinnerPadding);
        int paddingTop = typedArray.getDimensionPixelOffset(1, defaultValueSpinnerPadding);
        int paddingRight = typedArray.getDimensionPixelOffset(2, defaultValueSpinnerPadding);
        int paddingBottom = typedArray.getDimensionPixelOffset(3, defaultValueSpinnerPadding);

        setPadding(paddingLeft,paddingTop,paddingRight, paddingBottom);

        // The TypedArray is recycled only after all four reads, since it cannot be used after
        // recycle().
        typedArray.recycle();
    }
}
