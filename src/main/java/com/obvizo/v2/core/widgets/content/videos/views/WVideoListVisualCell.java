/*
 * A video cell with a large image: the constructor inflates the visual list layout into the common
 * content area, findViews binds title, subtitle, image and duration, and initUI applies the
 * widget's title and subtitle fonts after the common setup; the views are public for the code that
 * fills the cell.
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
 * A video as a large image with its length, title and infos over it
 */
public class WVideoListVisualCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mDuration;
    public ImageView mImage;

    public WVideoListVisualCell(Context context) {
        super(context);
        // attachToRoot is true, so the views are added under mContent, where findViewById on this
        // cell reaches them.
        LayoutInflater.from(context).inflate(R.layout.widget_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWListVisualTitle);
        mSubtitle = findViewById(R.id.tvWListVisualSubtitle);
        mImage = findViewById(R.id.ivWListVisualImage);
        mDuration = findViewById(R.id.tvWListVisualDuration);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
}
