package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A cell that may start under the navbar: its image then also fills the navbar's height
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {
    protected String mSectionId;

    public WidgetUnderNavbarCommonCell(Context context) {
        super(context);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initUnderNavbarMode();

    public abstract void initStandardMode();

    /** Gives the view the height, plus the navbar's when the cell starts under it */
    protected void setupUnderNavbar(View target, int heightPx, boolean underNavbar) {
        // The view must already have layout params, and mSectionId must be set when underNavbar is
        // true. E.g. 300 px with a 56 px navbar gives 356 px.
        target.getLayoutParams().height = heightPx + (underNavbar ? NavbarUtils.getNavbarHeight(mSectionId) : 0);
        // Changing the params in place does not trigger a new layout by itself.
        target.requestLayout();
    }

    /** The colour of a split card's texts area and of its triangle: the cell's background, else white */
    protected int getSplitCardColor(WidgetCommonBaseUIParameters parameters) {
        // Only a fully transparent background falls back to white; half-transparent colours are
        // kept.
        return parameters.mCellBackgroundColor != android.graphics.Color.TRANSPARENT ? parameters.mCellBackgroundColor : android.graphics.Color.WHITE;
    }
}
