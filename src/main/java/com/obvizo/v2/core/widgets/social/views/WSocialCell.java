/*
 * A widget cell that puts the social layout inside the inherited content area, gives access to
 * that layout's link container, and colours its background and four borders from per-widget
 * settings. The nested parameters class reads those settings for a widget id, and initUI applies
 * them. initUI casts its argument, so callers must pass a WSocialUIParameters.
 */
package com.obvizo.v2.core.widgets.social.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSocialCell extends WidgetCommonCell {

    private LinearLayout mContainer;

    public WSocialCell(Context context)
    {
        super(context);

        // With attachToRoot set to true, the layout is added to mContent, so a later findViewById
        // on this cell can find its children.
        LayoutInflater.from(context).inflate(R.layout.widget_social_layout, mContent, true);
    }

    public WSocialCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_social_layout, mContent, true);
    }

    public WSocialCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_social_layout, mContent, true);
    }


    @Override
    protected void findViews()
    {
        // This works only once the social layout has been inflated, because the id belongs to that
        // layout.
        mContainer = (LinearLayout) findViewById(R.id.wsocial_link_container);
    }

    public static class WSocialUIParameters extends WidgetCommonBaseUIParameters{

        public WSocialUIParameters generateSocialParameters(String sectionId, String widgetId){

            // The widget-specific fields are set after the base call, so their values win over
            // anything the base sets in the same fields.
            super.generateWidgetParameters(sectionId, widgetId);

            //Widget
            mCellBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId), WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId));
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);


            // Margins
            mMarginTop = WidgetsSettings.getGbsettingsWidgetsMarginTop(widgetId, true);
            mMarginBottom = WidgetsSettings.getGbsettingsWidgetsMarginBottom(widgetId, true);

            // Returns this, so callers can pass the filled-in object straight on.
            return this;
        }

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Sends the generic entry point to the social version. There is no recursion, because
            // that version calls the superclass method directly.
            return generateSocialParameters(sectionId, widgetId);
        }
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters mParameters) {
        super.initUI(mParameters);

        // Any other parameter type throws ClassCastException here.
        WSocialUIParameters params = (WSocialUIParameters) mParameters;

        mContent.setBackgroundColor(params.mCellBackgroundColor);

        // All four borders get the same colour.
        mLeftBorder.setBackgroundColor(params.mBorderColor);
        mTopBorder.setBackgroundColor(params.mBorderColor);
        mRightBorder.setBackgroundColor(params.mBorderColor);
        mBottomBorder.setBackgroundColor(params.mBorderColor);
    }

    /**
     * This is null until findViews has run.
     */
    public LinearLayout getContainer() {
        return mContainer;
    }



}
