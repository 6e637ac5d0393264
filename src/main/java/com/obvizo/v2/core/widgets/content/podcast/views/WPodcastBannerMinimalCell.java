/*
 * Builds a minimal banner cell for a podcast widget. Each constructor inflates the same layout
 * into mContent. findViews keeps references to its child views, and initUI styles them from a
 * WPodcastBannerMinimalUIParameters. The nested parameters class reads fonts, image effect and
 * avatar flag from per-widget settings and forces centred alignment. The getters hand out the
 * child views so other code can fill in the podcast's own text and images.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerMinimalCell extends WidgetCommonCell 
{
    private ImageView viewBackgroundImage;
    
    private LinearLayout viewInfoContainer;
    private GBTextView viewTitleText;
    private GBTextView viewSubtitleText;
    private GBTextView viewText;
    
    /**
     * Exposed through getViewPlayText. initUI changes neither its text nor its visibility.
     */
    private GBTextView viewPlayText;
    
    private AuthorDefaultAvatarView viewImageAuthor;
    
    /**
     * Adds the fonts, alignment, image effect and avatar flag of this cell to the shared base UI
     * parameters.
     */
    public static class WPodcastBannerMinimalUIParameters extends WidgetCommonBaseUIParameters
    {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public int mContentAlignGravity;
        public int mEffectImage;
        public boolean mEnableAuthorAvatar;
        /**
         * Fills the base fields through super first, then reads the settings for this widgetId.
         * Alignment is always Gravity.CENTER, whatever the settings say. Returns this, so the call
         * can follow construction directly.
         */
        public WPodcastBannerMinimalUIParameters generateWidgetBannerParameters(String sectionId, String widgetId)
        {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mContentAlignGravity = Gravity.CENTER;
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
    
    public WPodcastBannerMinimalCell(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        // Attaching to mContent lets findViewById on this cell find the layout's ids, whichever of
        // the three constructors ran.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }
    
    public WPodcastBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }
    
    public WPodcastBannerMinimalCell(Context context) {
        super(context);
        
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
    }
    
    @Override
    protected void findViews()
    {    
        viewBackgroundImage = (ImageView)findViewById(R.id.ivWPodcastBannerMinimalBackgroundImage);
        
        viewInfoContainer = (LinearLayout)findViewById(R.id.layoutWPodcastBannerMinimalInfosContainer);
        viewTitleText = (GBTextView)findViewById(R.id.tvWPodcastBannerMinimalTitle);
        viewSubtitleText = (GBTextView)findViewById(R.id.tvWPodcastBannerMinimalSubtitle);
        viewText = (GBTextView)findViewById(R.id.tvWPodcastBannerMinimalText);
        viewPlayText = (GBTextView)findViewById(R.id.tvWPodcastBannerMinimalPlayTxt);
        
        viewImageAuthor = (AuthorDefaultAvatarView)findViewById(R.id.ivWPodcastBannerMinimalAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters generiqueUI)
    {        
        super.initUI(generiqueUI);
        
        // The caller must pass this cell's own parameters type; any other subclass makes the cast
        // throw ClassCastException.
        WPodcastBannerMinimalUIParameters uiParameters = (WPodcastBannerMinimalUIParameters)generiqueUI;
        
        // The cast needs mContent to sit in a FrameLayout parent. The content is widened to the
        // full screen width and redrawn.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();
        
        viewTitleText.setGBSettingsFont(uiParameters.mUneTitleFont);
        viewSubtitleText.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        viewText.setGBSettingsFont(uiParameters.mUneTextFont);
        
        // The container and all three texts get the same gravity, so they stay aligned with each
        // other.
        viewInfoContainer.setGravity(uiParameters.mContentAlignGravity);
        viewTitleText.setGravity(uiParameters.mContentAlignGravity);
        viewSubtitleText.setGravity(uiParameters.mContentAlignGravity);
        viewText.setGravity(uiParameters.mContentAlignGravity);
        
        // The overlay for the chosen image effect is generated on the info container.
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, viewInfoContainer);
        
        // One flag, mShowInfos, controls both the subtitle and the text. GONE removes their space
        // from the layout as well as hiding them.
        if(uiParameters.mShowInfos)
            viewSubtitleText.setVisibility(View.VISIBLE);
        else
            viewSubtitleText.setVisibility(View.GONE);
        
        if(uiParameters.mShowInfos)
            viewText.setVisibility(View.VISIBLE);
        else
            viewText.setVisibility(View.GONE);
        

        if(!uiParameters.mEnableAuthorAvatar)
            viewImageAuthor.setVisibility(View.GONE);
        else
            viewImageAuthor.setVisibility(View.VISIBLE);
    }

    /**
     * All getters return the references set in findViews. They are null until findViews has run.
     */
    public LinearLayout getViewInfoContainer() {
        return viewInfoContainer;
    }

    public ImageView getViewBackgroundImage() {
        return viewBackgroundImage;
    }

    public GBTextView getViewSubtitleText() {
        return viewSubtitleText;
    }

    public GBTextView getViewTitleText() {
        return viewTitleText;
    }

    public GBTextView getViewText() {
        return viewText;
    }
    
    public GBTextView getViewPlayText() {
        return viewPlayText;
    }
    
    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

}
