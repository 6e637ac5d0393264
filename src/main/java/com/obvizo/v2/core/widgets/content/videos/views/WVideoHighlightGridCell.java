/*
 * Adds a duration text to the common avatar highlight grid cell and exposes it, with the parent's
 * infos text, through getters for the code that fills the cell; the nested parameters class adds
 * nothing.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;

/**
 * A video of a highlight grid: the common highlight cell with the video's length over its image
 */
public class WVideoHighlightGridCell extends WCommonAvatarHighglightGridCell {
    private GBTextView mDuration;

    public WVideoHighlightGridCell(Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        // The parent's views are bound first; this class inflates nothing, so the duration id must
        // be in the layout the parent inflated.
        super.findViews();
        mDuration = findViewById(R.id.tvWCommonHighlightDuration);
    }

    public GBTextView getViewTextInfos() {
        return getInfosTextView();
    }

    public GBTextView getViewTextDuration() {
        return mDuration;
    }

    public static class WVideoHighlightGridUIParameters extends WCommonAvatarHighlightGridUIParameters {
    }
}
