/*
 * A full-screen article cell with a large image, title, subtitle, two body text views and an
 * author avatar. initUI needs the nested UIParameters. It finds the views through the base call,
 * stretches the content area to the screen width, and applies the fonts and the content gravity.
 * The nested parameters are filled by the banner variant of the parameter generator and add the
 * show-text and author-avatar switches.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * An article as a full-screen page: its large image, title, infos, text and author
 */
public class WArticleBannerMinimalCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle, mBody, mBodyNextToAvatar;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatarView;

    public WArticleBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWArticleBannerMinimalTitle);
        mSubtitle = findViewById(R.id.tvWArticleBannerMinimalSubtitle);
        mBody = findViewById(R.id.tvWArticleBannerMinimalBody);
        mBodyNextToAvatar = findViewById(R.id.tvWArticleBannerMinimalBodyNextToAvatar);
        mImage = findViewById(R.id.ivWArticleBannerMinimalImage);
        mAuthorAvatarView = findViewById(R.id.ivWArticleBannerMinimalAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // A parameters object of any other class makes this cast throw ClassCastException.
        UIParameters p = (UIParameters) parameters;
        // The content area takes the full screen width, whatever width its parent would give it.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mTitle.setGBSettingsFont(p.mTitleFont);
        mSubtitle.setGBSettingsFont(p.mSubtitleFont);
        mBody.setGBSettingsFont(p.mTextsFont);
        // Both body views share the texts font.
        mBodyNextToAvatar.setGBSettingsFont(p.mTextsFont);
        ((LinearLayout) findViewById(R.id.layoutWArticleBannerMinimalInfos)).setGravity(p.mContentAlignGravity);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText, mEnableAuthorAvatar;
        /**
         * Defaults to left and bottom; initUI applies it as the infos layout's gravity.
         */
        public int mContentAlignGravity = Gravity.LEFT | Gravity.BOTTOM;

        @Override
        public UIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // Uses the banner generator rather than generateWidgetParameters. The two switches are
            // read per widget id afterwards, and the return type is narrowed to UIParameters.
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
