/*
 * A frame that widget cells build on. It inflates a shared layout holding a padded wrapper, the
 * content area, four borders and a bottom divider, and keeps references to them. A subclass
 * inflates its own layout into mContent in its constructor and looks up its views in findViews.
 * initUI calls findViews before it colours the frame, the content and the divider. Padding,
 * divider visibility and borders are set through the public methods.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * The frame of a widget's cell: its content (R.id.cell_content, where the cell inflates its layout) inside the
 * widget's padding, its borders and its bottom divider
 */
public abstract class WidgetCommonCell extends FrameLayout {
    /**
     * The area subclasses inflate into; init sets it before any subclass constructor body runs.
     */
    protected ViewGroup mContent;
    protected View mLeftBorder, mTopBorder, mRightBorder, mBottomBorder;
    /**
     * The padded wrapper around the content; setWidgetPadding acts on it rather than on the cell
     * itself.
     */
    private View mWidgetContent, mBottomDivider;

    public WidgetCommonCell(Context context) {
        super(context);
        init(context);
    }

    public WidgetCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WidgetCommonCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, so the frame's views exist whichever constructor is used.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_common_cell, this, true);
        mWidgetContent = findViewById(R.id.widget_content);
        mContent = findViewById(R.id.cell_content);
        mLeftBorder = findViewById(R.id.cell_border_left);
        mTopBorder = findViewById(R.id.cell_border_top);
        mRightBorder = findViewById(R.id.cell_border_right);
        mBottomBorder = findViewById(R.id.cell_border_bottom);
        mBottomDivider = findViewById(R.id.cell_bottom_divider);
    }

    /** Finds the views of the cell's layout */
    protected abstract void findViews();

    /** Finds the views and applies the widget's colours; subclasses style their views after this */
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        // findViews comes first, so a subclass override can style its views right after calling
        // super.
        findViews();
        // Three colours: the widget's on the whole frame, the cell's on the content area, and the
        // divider's on the divider.
        setBackgroundColor(parameters.mWidgetBackgroundColor);
        mContent.setBackgroundColor(parameters.mCellBackgroundColor);
        mBottomDivider.setBackgroundColor(parameters.mDividerColor);
    }

    public View getContent() {
        return mContent;
    }

    public View getWidgetContent() {
        return mWidgetContent;
    }

    public void setWidgetPadding(int left, int top, int right, int bottom) {
        mWidgetContent.setPadding(left, top, right, bottom);
    }

    public void showBottomDivider(boolean show) {
        mBottomDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom, int color) {
        // The two arrays line up by index as left, top, right, bottom.
        View[] borders = {mLeftBorder, mTopBorder, mRightBorder, mBottomBorder};
        boolean[] shown = {left, top, right, bottom};
        for (int i = 0; i < borders.length; i++) {
            // Every border takes the colour whether it is shown or hidden, so a border shown later
            // already has it.
            borders[i].setBackgroundColor(color);
            borders[i].setVisibility(shown[i] ? VISIBLE : GONE);
        }
    }
}
