/*
 * Shows a place as a list row. initUI applies the fonts and picks one of two distance views from
 * the show-thumbnail setting. With thumbnails on, the image frame is visible and the distance is
 * shown over the image. With thumbnails off, the frame is gone and the standalone distance text is
 * shown.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place in a list: its thumbnail with the distance over it (or the distance alone, without thumbnail), title and
 * address
 */
public class WMapListClassicCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mImageDistance, mNoImageDistance;
    public View mAddressContainer;
    public ImageView mImage;

    public WMapListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWMapListClassicTitle);
        // mSubtitle is bound to the address text view, not to a separate subtitle.
        mSubtitle = findViewById(R.id.tvWMapListClassicAddress);
        mAddressContainer = findViewById(R.id.layoutWMapListClassicAddressContainer);
        mImage = findViewById(R.id.ivWMapListClassicImage);
        mImageDistance = findViewById(R.id.tvWMapListClassicImageDistance);
        mNoImageDistance = findViewById(R.id.tvWMapListClassicDistance);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // Only the standalone distance gets the subtitle font here, and mImageDistance keeps the
        // font from its layout.
        mNoImageDistance.setGBSettingsFont(parameters.mSubtitleFont);
        findViewById(R.id.frameWMapListClassicImage).setVisibility(parameters.mShowThumb ? VISIBLE : GONE);
        // The two visibilities are set from the same flag in opposite ways, so exactly one
        // distance view is visible after initUI.
        mNoImageDistance.setVisibility(parameters.mShowThumb ? GONE : VISIBLE);
    }
}
