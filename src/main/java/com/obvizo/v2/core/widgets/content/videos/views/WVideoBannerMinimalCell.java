/*
 * A full-width video banner cell with image, author avatar, title, subtitle and body text. initUI
 * stretches the content to the screen width, applies three fonts and shows or hides the body from
 * the nested UIParameters, which adds the widget's show-text and author-avatar flags to the common
 * banner parameters. initUI casts its argument to that class, so it must be given parameters built
 * from it.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A video as a full-screen page: its image, with its author, title, infos and text over it
 */
public class WVideoBannerMinimalCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;

    public WVideoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWBannerMinimalTitle);
        mSubtitle = findViewById(R.id.tvWBannerMinimalSubtitle);
        mBody = findViewById(R.id.tvWBannerMinimalBody);
        mImage = findViewById(R.id.ivWBannerMinimalImage);
        mAuthorAvatar = findViewById(R.id.ivWBannerMinimalAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The content's width becomes the screen width in pixels whatever the layout declares,
        // e.g. 1080 on a 1080-pixel-wide screen; the content must already have layout params.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        mBody.setGBSettingsFont(parameters.mTextsFont);
        // With mShowText false the body is GONE and takes no space; parameters of any other class
        // make this cast throw ClassCastException.
        mBody.setVisibility(((UIParameters) parameters).mShowText ? VISIBLE : GONE);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Per-widget flags filled by generateWidgetBannerParameters; both stay false until it
         * runs.
         */
        public boolean mShowText, mEnableAuthorAvatar;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // The common banner values are filled first, and this object is returned rather than
            // the parent's result, so the caller keeps this subtype and its flags.
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
