/*
 * A banner row cell showing an article's thumbnail with its title and subtitle. The constructor
 * puts its layout into the frame's content area. The public views stay null until initUI has run
 * findViews; after that, the title and subtitle take the widget's title and subtitle fonts.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * An article in a banner row: its thumbnail, title and infos
 */
public class WArticleBannerClassicCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle;
    public ImageView mImage;

    public WArticleBannerClassicCell(Context context) {
        super(context);
        // Inflated into mContent, which the frame's constructor has already set up.
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWArticleBannerClassicTitle);
        mSubtitle = findViewById(R.id.tvWArticleBannerClassicSubtitle);
        mImage = findViewById(R.id.ivWArticleBannerClassicImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }
}
