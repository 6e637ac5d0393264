/*
 * Full-width page view for a live stream. The constructor inflates its layout into the base cell's
 * content, and findViews binds a header, title, subtitle, image and background to public fields.
 * initUI stretches the content to the screen width, then sets fonts. Its UIParameters add nothing
 * and inherit the classic cell's default and off-air image settings.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A live stream as a full-screen page: the image over its own background, a header, title and infos
 */
public class WLiveBannerMinimalCell extends WidgetCommonCell {
    public GBTextView mHeader, mTitle, mSubtitle;
    public ImageView mImage, mBackground;

    public WLiveBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_live_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = findViewById(R.id.tvWLiveBannerMinimalHeader);
        mTitle = findViewById(R.id.tvWLiveBannerMinimalTitle);
        mSubtitle = findViewById(R.id.tvWLiveBannerMinimalSubtitle);
        mImage = findViewById(R.id.ivWLiveBannerMinimalImage);
        mBackground = findViewById(R.id.ivWLiveBannerMinimalBackground);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The width is always the screen width in pixels, with no flag to turn it off as the event
        // banner has.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        // The header gets the texts font; the title and subtitle get their own.
        mHeader.setGBSettingsFont(parameters.mTextsFont);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public static class UIParameters extends WLiveBannerClassicCell.UIParameters {
    }
}
