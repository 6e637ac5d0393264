/*
 * A full-width polaroid video cell with image, title, subtitle, body text and author avatar.
 * initUI stretches the content to the screen width and applies the title, subtitle and body fonts
 * after the common setup, while the nested UIParameters adds the widget's show-text and
 * author-avatar flags to the common banner parameters. initUI reads neither flag, so it accepts
 * any parameters class.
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
 * A video as a polaroid card of a pager: its image, title, infos, text and author
 */
public class WVideoBannerPolaroidCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView viewImageAuthor;

    public WVideoBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWBannerPolaroidTitle);
        mSubtitle = findViewById(R.id.tvWBannerPolaroidSubtitle);
        mBody = findViewById(R.id.tvWBannerPolaroidBody);
        mImage = findViewById(R.id.ivWBannerPolaroidImage);
        viewImageAuthor = findViewById(R.id.ivWBannerPolaroidAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // Forces the content to the full screen width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen, whatever width the layout file gives.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        mBody.setGBSettingsFont(parameters.mTextsFont);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Set from the widget's settings by generateWidgetBannerParameters; both stay false until
         * it runs.
         */
        public boolean mShowText, mEnableAuthorAvatar;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // Common banner values first; returning this keeps the subtype and its two flags for
            // the caller.
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
