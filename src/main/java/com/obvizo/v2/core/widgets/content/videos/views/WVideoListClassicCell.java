/*
 * A video list row: the constructor inflates the classic list layout into the common content area,
 * findViews binds title, subtitle, image and duration, and initUI applies the widget's title and
 * subtitle fonts after the common setup; the views are public for the code that fills the row.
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
 * A video as a row: its thumbnail and length beside its title and infos
 */
public class WVideoListClassicCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mDuration;
    public ImageView mImage;

    public WVideoListClassicCell(Context context) {
        super(context);
        // attachToRoot is true, so the row's views go inside mContent, where findViewById on this
        // cell reaches them.
        LayoutInflater.from(context).inflate(R.layout.widget_list_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWListClassicTitle);
        mSubtitle = findViewById(R.id.tvWListClassicSubtitle);
        mImage = findViewById(R.id.ivWListClassicImage);
        mDuration = findViewById(R.id.tvWListClassicDuration);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
}
