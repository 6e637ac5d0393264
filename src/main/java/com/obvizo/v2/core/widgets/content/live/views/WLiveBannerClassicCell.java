/*
 * Banner row view for a live stream. The constructor inflates its layout into the base cell's
 * content, and findViews binds the title, subtitle, duration text and image to public fields.
 * initUI applies the title, subtitle and texts fonts to the three texts. The nested UIParameters
 * adds two image settings read per widget, and WLiveBannerMinimalCell's parameters inherit them.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A live stream in a banner row: the song's image (or the off-air image), title, infos and a text
 */
public class WLiveBannerClassicCell extends WidgetCommonCell {
    /**
     * These are public so a binder sets them directly, and they are filled by findViews. mDuration
     * takes the general texts font, not a font of its own.
     */
    public GBTextView mTitle, mSubtitle, mDuration;
    public ImageView mImage;

    public WLiveBannerClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_live_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWLiveBannerClassicTitle);
        mSubtitle = findViewById(R.id.tvWLiveBannerClassicSubtitle);
        mDuration = findViewById(R.id.tvWLiveBannerClassicDuration);
        mImage = findViewById(R.id.ivWLiveBannerClassicImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        mDuration.setGBSettingsFont(parameters.mTextsFont);
    }

    /** The settings images of the song while on air (its default) and off air */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Both are read from the settings of the widget id given to generateWidgetParameters, and
         * stay null until that call.
         */
        public String mLiveDefaultThumb, mLiveOffBackgroundImage;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base settings come first, then the two images; the method returns this so the
            // call can be chained.
            super.generateWidgetParameters(sectionId, widgetId);
            mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumb(widgetId);
            mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffbackgroundimage(widgetId);
            return this;
        }
    }
}
