/*
 * Event cell for a two-column grid. It inflates its layout, finds the title, subtitle, square
 * image, info container and two date badges, and registers both badges with WEventCell so
 * setDateText fills them together. The two container getters let a binder choose which badge is
 * shown. WEventHighlightGridUIParameters reads a per-widget content gravity that defaults to
 * top-left, and swaps the base title and subtitle fonts for the highlight ones.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * An event in a grid of two columns: its square image, title and time, its date badge beside the texts (left
 * aligned) or above them (centred)
 */
public class WEventHighlightGridCell extends WEventCell {
    private GBTextView viewTextTitle, viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private View viewContainerDate, viewContainerDateAbove;

    public WEventHighlightGridCell(Context context) {
        super(context, R.layout.widget_event_highlight_grid_cell);
    }

    @Override
    protected void findViews() {
        viewTextTitle = findViewById(R.id.tvWEventHighlightTitle);
        viewTextSubtitle = findViewById(R.id.tvWEventHighlightSubtitle);
        viewImageBackground = findViewById(R.id.ivWEventHighlightBackgroundImage);
        viewLinearContainer = findViewById(R.id.layoutWEventHighlightInfosContainer);
        viewContainerDate = findViewById(R.id.layoutWEventHighlightDate);
        viewContainerDateAbove = findViewById(R.id.layoutWEventHighlightDateAbove);
        // setDateText sets the visibility of both badges alike, so hiding the unwanted one has to
        // happen after each setDateText call.
        setDateContainers(viewContainerDate, viewContainerDateAbove);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // Only the title and subtitle get fonts here; this cell has no third text.
        viewTextTitle.setGBSettingsFont(parameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public View getViewContainerDate() {
        return viewContainerDate;
    }

    public View getViewContainerDateAbove() {
        return viewContainerDateAbove;
    }

    public static class WEventHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Gravity flags read from the widget settings, with Gravity.TOP | Gravity.LEFT when the
         * setting gives its default.
         */
        public int mContentAlignGravity;

        @Override
        public WEventHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base step runs first, so the two highlight font lines below take precedence over
            // any title or subtitle font it set.
            super.generateWidgetParameters(sectionId, widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
            return this;
        }
    }
}
