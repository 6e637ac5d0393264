/*
 * A video cell of a row of large images: the constructor inflates the visual banner layout into
 * the common content area, findViews binds title, subtitle and image, and initUI applies the title
 * and subtitle fonts after the common setup.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A video in a row of large images: its image with its title and infos over it
 */
public class WVideoBannerVisualCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle;
    public ImageView mImage;

    public WVideoBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWBannerVisualTitle);
        mSubtitle = findViewById(R.id.tvWBannerVisualSubtitle);
        mImage = findViewById(R.id.ivWBannerVisualImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        // Unlike the full-width banner cells, no width is forced here; only the two text fonts are
        // set after the base setup.
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
}
