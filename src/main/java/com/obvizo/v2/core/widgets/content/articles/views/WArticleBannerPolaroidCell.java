/*
 * A polaroid-style article card with an image, title, subtitle, body and author avatar. initUI
 * requires the nested UIParameters. After the base call has found the views and applied the
 * colours, it widens the content to the screen and sets the fonts. It also hides the subtitle or
 * the body when the widget turns infos or text off. The nested parameters come from the banner
 * generator and add the show-text and author-avatar switches.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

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
 * An article as a polaroid card of a pager: image, title, infos, text and author
 */
public class WArticleBannerPolaroidCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;

    public WArticleBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWArticleBannerPolaroidTitle);
        mSubtitle = findViewById(R.id.tvWArticleBannerPolaroidSubtitle);
        mBody = findViewById(R.id.tvWArticleBannerPolaroidBody);
        mImage = findViewById(R.id.ivWArticleBannerPolaroidImage);
        mAuthorAvatar = findViewById(R.id.ivWArticleBannerPolaroidAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        UIParameters p = (UIParameters) parameters;
        // The content width is set to the screen's width in pixels.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mTitle.setGBSettingsFont(p.mTitleFont);
        mSubtitle.setGBSettingsFont(p.mSubtitleFont);
        // GONE removes the subtitle's space when infos are off; the body below follows the same
        // rule with mShowText.
        mSubtitle.setVisibility(p.mShowInfos ? VISIBLE : GONE);
        mBody.setGBSettingsFont(p.mTextsFont);
        mBody.setVisibility(p.mShowText ? VISIBLE : GONE);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText, mEnableAuthorAvatar;

        @Override
        public UIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // The base banner parameters come first, then the two per-widget switches; the method
            // returns this typed as UIParameters.
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
