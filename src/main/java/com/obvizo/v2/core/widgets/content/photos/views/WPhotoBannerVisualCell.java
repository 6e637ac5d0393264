/*
 * Shows a photo with its title and infos over it, in a row of large images. The constructor
 * inflates the visual banner layout into the base cell's content area, and findViews binds the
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
 * A photo in a row of large images, its title and infos over it
 */
public class WPhotoBannerVisualCell extends WidgetCommonCell {
    private GBTextView mTitle, mSubtitle;
    private ImageView mImage;

    public WPhotoBannerVisualCell(Context context) {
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
        // Unlike the classic banner cell, no width or height is set here, so the cell keeps the
        // size given by its layout.
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        // The subtitle carries the infos line and takes the subtitle font.
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public ImageView getViewImage() {
        return mImage;
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }
}
