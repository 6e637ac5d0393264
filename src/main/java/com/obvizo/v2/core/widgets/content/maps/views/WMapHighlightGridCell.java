/*
 * Place cell for a two-column grid. The constructor inflates its layout into the base cell's
 * content, and findViews binds the title, subtitle, distance text, distance container, square
 * image and info container to private fields that getters hand to the binder. initUI gives the
 * title its font and the subtitle font to both the subtitle and the distance. Its UIParameters
 * carry a content gravity fixed at top-left with no settings lookup, unlike the event grid cell.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place in a grid of two columns: its square image, title, address and distance
 */
public class WMapHighlightGridCell extends WidgetCommonCell {
    private GBTextView viewTextTitle, viewTextSubtitle, viewTextDistanceTxt;
    /**
     * The container around the distance text, exposed so the whole distance row can be shown or
     * hidden, not only its text.
     */
    private View viewContainerDistance;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;

    public WMapHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = findViewById(R.id.tvWMapHighlightGridTitle);
        viewTextSubtitle = findViewById(R.id.tvWMapHighlightGridSubtitle);
        viewTextDistanceTxt = findViewById(R.id.tvWMapHighlightGridDistance);
        viewContainerDistance = findViewById(R.id.layoutWMapHighlightGridDistanceContainer);
        viewImageBackground = findViewById(R.id.ivWMapHighlightGridBackgroundImage);
        viewLinearContainer = findViewById(R.id.layoutWMapHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        viewTextTitle.setGBSettingsFont(parameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        viewTextDistanceTxt.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextDistanceTxt() {
        return viewTextDistanceTxt;
    }

    public View getViewContainerDistance() {
        return viewContainerDistance;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * A fixed default: there is no generateWidgetParameters override here to read it from the
         * widget settings, so it stays top-left unless set from outside.
         */
        public int mContentAlignGravity = Gravity.LEFT | Gravity.TOP;
    }
}
