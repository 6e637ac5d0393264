/*
 * Shows a photo as a full-screen page. The constructor inflates the minimal banner layout into the
 * base cell's content area, and findViews binds the title, subtitle, body, background image and
 * author avatar. initUI sets the content width to the screen width and applies the widget's fonts.
 * Getters expose the views so they can be filled, and the nested parameters add the show-text and
 * author-avatar settings.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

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
 * A photo as a full-screen page: the photo, with its author, title, infos and text over it
 */
public class WPhotoBannerMinimalCell extends WidgetCommonCell {
    private GBTextView mTitle, mSubtitle, mBody;
    private ImageView mImage;
    private AuthorDefaultAvatarView mAuthorAvatar;

    public WPhotoBannerMinimalCell(Context context) {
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
        // The width is set to the screen width on each initUI call, so on a 1080 px wide screen
        // each page is 1080 px wide and one page fills the view.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // The body takes the texts font, while the title and subtitle take their own fonts.
        mBody.setGBSettingsFont(parameters.mTextsFont);
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    /**
     * Returns the body view, the one that uses the texts font.
     */
    public GBTextView getViewTextTexts() {
        return mBody;
    }

    public ImageView getViewImageBackground() {
        return mImage;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return mAuthorAvatar;
    }

    /**
     * These flags are filled only by generateWidgetBannerParameters. If the parameters come from
     * generateWidgetParameters instead, they stay false.
     */
    public static class WPhotoBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowTexts, mEnableAuthorAvatar;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            // Both flags are looked up by widget id after the base banner settings are loaded.
            mShowTexts = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // Returns this typed as the base class, so a caller needs a cast to read the two
            // flags.
            return this;
        }
    }
}
