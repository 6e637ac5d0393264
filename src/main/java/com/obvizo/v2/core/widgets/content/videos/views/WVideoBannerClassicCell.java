/*
 * A video banner row cell. The constructor inflates the classic banner layout into the common
 * content area, findViews binds title, subtitle, duration and image, and initUI applies the
 * widget's title and subtitle fonts; the views are public for the code that fills the cell.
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
 * A video in a banner row: its thumbnail and length, title and infos
 */
public class WVideoBannerClassicCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mDuration;
    public ImageView mImage;

    public WVideoBannerClassicCell(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of mContent and findViewById
        // on this cell reaches them.
        LayoutInflater.from(context).inflate(R.layout.widget_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWBannerClassicTitle);
        mSubtitle = findViewById(R.id.tvWBannerClassicSubtitle);
        mDuration = findViewById(R.id.tvWBannerClassicDuration);
        mImage = findViewById(R.id.ivWBannerClassicImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        // The base setup runs first; only the two text fonts are set here, and the duration keeps
        // the style its layout gives it.
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
}
