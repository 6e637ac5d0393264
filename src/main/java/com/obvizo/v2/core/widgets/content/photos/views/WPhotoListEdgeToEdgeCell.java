/*
 * Shows a photo that spans the screen's width, with its title and infos over it. The constructor
 * inflates the edge-to-edge layout into the base cell's content area, and findViews binds the
 * title, subtitle and image. initUI applies the title and subtitle fonts, and getters expose the
 * three views so they can be filled.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A photo filling the width of the screen, its title and infos over it
 */
public class WPhotoListEdgeToEdgeCell extends WidgetCommonCell {
    private GBTextView mTitle, mSubtitle;
    private ImageView mImage;

    public WPhotoListEdgeToEdgeCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_photo_edge_to_edge_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWPhotoEdgeToEdgeTitle);
        mSubtitle = findViewById(R.id.tvWPhotoEdgeToEdgeSubtitle);
        mImage = findViewById(R.id.ivWPhotoEdgeToEdgeImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        // No size is set in code, so the edge-to-edge width comes from the inflated layout.
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    /**
     * These getters use a Tv or Iv prefix, unlike the other photo cells, so callers must use these
     * exact names.
     */
    public GBTextView getViewTvTitle() {
        return mTitle;
    }

    public GBTextView getViewTvSubtitle() {
        return mSubtitle;
    }

    public ImageView getViewIvImage() {
        return mImage;
    }

    /**
     * Declares no members, so it behaves exactly like WidgetCommonBaseUIParameters under its own
     * type name.
     */
    public static class WPhotoListEdgeToEdgeUIParameters extends WidgetCommonBaseUIParameters {
    }
}
