/*
 * Builds a polaroid-style banner cell for a podcast widget. Each constructor inflates the same
 * layout into mContent, findViews keeps its child views, and initUI styles them from a
 * WPodcastBannerPolaroidUIParameters. Unlike the minimal banner, it reads the general Une fonts
 * and has a separate mShowText flag for the infos text. It also fills the play label from
 * Languages. The getters expose the views so other code can bind the podcast data.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerPolaroidCell extends WidgetCommonCell 
{
    private LinearLayout viewLinearContainer;
    private GBTextView viewTitleText;
    private GBTextView viewSubtitleText;
    private ImageView viewThumbnailImage;
    private GBTextView viewInfosText;
    /**
     * Found in findViews and labelled in initUI, but no getter exposes it.
     */
    private GBTextView viewPlayText;
    private AuthorDefaultAvatarView viewImageAuthor;
    
    /**
     * Extends the base parameters with three fonts, a flag for the infos text and one for the
     * author avatar.
     */
    public static class WPodcastBannerPolaroidUIParameters extends WidgetCommonBaseUIParameters
    {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        
        /**
         * Runs the base setup through super before reading these settings for widgetId, then
         * returns this for chaining.
         */
        public WPodcastBannerPolaroidUIParameters generateWidgetBannerParameters(String sectionId, String widgetId)
        {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
    
    public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated straight into mContent, so the ids used in findViews come from it
        // whichever constructor is used.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }
    
    public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }
    
    public WPodcastBannerPolaroidCell(Context context) {
        super(context);
        
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
    }

    @Override
    protected void findViews()
    {
        viewLinearContainer = (LinearLayout)findViewById(R.id.layoutWPodcastBannerPolaroidContainer);
        viewThumbnailImage = (ImageView)findViewById(R.id.ivWPodcastBannerPolaroidImage);
        viewTitleText = (GBTextView)findViewById(R.id.tvWPodcastBannerPolaroidTitle);
        viewSubtitleText = (GBTextView)findViewById(R.id.tvWPodcastBannerPolaroidSubtitle);
        viewInfosText = (GBTextView)findViewById(R.id.tvWPodcastBannerPolaroidInfos);
        viewPlayText = (GBTextView)findViewById(R.id.tvWPodcastBannerPolaroidPlayTxt);
        viewImageAuthor = (AuthorDefaultAvatarView)findViewById(R.id.ivWPodcastBannerPolaroidAuthorAvatar);
    }
    
    @Override
    public void initUI(WidgetCommonBaseUIParameters generiqueUI)
    {        
        super.initUI(generiqueUI);
        
        // The cast throws ClassCastException unless the caller built the polaroid parameters type.
        WPodcastBannerPolaroidUIParameters uiParameters = (WPodcastBannerPolaroidUIParameters)generiqueUI;
        
        // The cast needs mContent's parent to be a FrameLayout. The cell is stretched to the full
        // screen width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();
        
        viewTitleText.setGBSettingsFont(uiParameters.mUneTitleFont);
        viewSubtitleText.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        viewInfosText.setGBSettingsFont(uiParameters.mUneTextFont);
        
        // Takes the localized play label from Languages each time initUI runs.
        viewPlayText.setText(Languages.getPlay());
        
        // The subtitle follows the shared mShowInfos flag, while the infos text below uses this
        // cell's own mShowText. Either one can be hidden without the other.
        if(uiParameters.mShowInfos)
            viewSubtitleText.setVisibility(View.VISIBLE);
        else
            viewSubtitleText.setVisibility(View.GONE);
        
        if(uiParameters.mShowText)
            viewInfosText.setVisibility(View.VISIBLE);
        else
            viewInfosText.setVisibility(View.GONE);
        
        // GONE frees the avatar's space when the setting turns it off.
        if(!uiParameters.mEnableAuthorAvatar)
            viewImageAuthor.setVisibility(View.GONE);
        else
            viewImageAuthor.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the views cached in findViews, which are null before it runs.
     */
    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public ImageView getViewThumbnailImage() {
        return viewThumbnailImage;
    }

    public GBTextView getViewTitleText() {
        return viewTitleText;
    }

    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    public GBTextView getViewInfosText() {
        return viewInfosText;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

}
