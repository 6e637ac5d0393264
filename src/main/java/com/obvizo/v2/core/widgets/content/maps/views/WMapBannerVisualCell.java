/*
 * Banner row view for a place with text over the image. The constructor inflates its layout into
 * the base cell's content, findViews binds the title, subtitle, distance and image to public
 * fields, and initUI sets fonts. Unlike the place pages it keeps the layout's own width, and its
 * UIParameters add nothing to the base settings.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place in a banner row: its image with its title, address and distance over it
 */
public class WMapBannerVisualCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mDistance;
    public ImageView mImage;

    public WMapBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWMapBannerVisualTitle);
        mSubtitle = findViewById(R.id.tvWMapBannerVisualSubtitle);
        mDistance = findViewById(R.id.tvWMapBannerVisualDistance);
        mImage = findViewById(R.id.ivWMapBannerVisualImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // The distance shares the subtitle font; no view in this cell takes the texts font.
        mDistance.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
    }
}
