/*
 * Builds a visual banner cell for a podcast widget that is 90% of the screen wide. Each
 * constructor inflates the same layout into mContent. findViews keeps the texts, the thumbnail and
 * the two containers. initUI uses only the base UI parameters: title and subtitle fonts, the infos
 * flag and the cell background colour. The getters expose the texts, the thumbnail and its
 * container for binding.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerVisualCell extends WidgetCommonCell
{
    private ImageView viewImageThumbnail;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextPlay;
    private ViewGroup viewContainerThumbnail;
    /**
     * Used only in initUI to set the padding around the text.
     */
    private ViewGroup viewInfosContainer;

    public WPodcastBannerVisualCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Inflating with attach set to true places the layout inside mContent, where findViews
        // looks up its ids.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    public WPodcastBannerVisualCell(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    public WPodcastBannerVisualCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
    }

    @Override
    protected void findViews()
    {
        viewTextTitle = (GBTextView)findViewById(R.id.tvWPodcastBannerVisualTitle);
        viewTextSubtitle = (GBTextView)findViewById(R.id.tvWPodcastBannerVisualSubtitle);
        viewTextPlay = (GBTextView)findViewById(R.id.tvWPodcastBannerVisualPlayTxt);
        viewImageThumbnail = (ImageView)findViewById(R.id.ivWPodcastBannerVisualThumbnail);
        viewContainerThumbnail = (ViewGroup) findViewById(R.id.frameWPodcastBannerVisualThumbnailContainer);
        viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters generiqueUI)
    {        
        super.initUI(generiqueUI);
        
        // For a screen 1080 px wide this gives 972.0, which the int cast below keeps as 972.
        double thumbnailWidth = UiUtils.getScreenDimensions(getContext()).x * .9 ;
        
        // The cast needs mContent to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = (int) thumbnailWidth;
        mContent.setLayoutParams(layoutParams);
        invalidate();
        
        // No subclass parameters are needed here, since only the base title and subtitle fonts are
        // applied.
        viewTextTitle.setGBSettingsFont(generiqueUI.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(generiqueUI.mSubtitleFont);
        
        viewTextPlay.setText(Languages.getPlay());
        
        // Only the subtitle depends on mShowInfos. The title and play label stay visible.
        if(generiqueUI.mShowInfos)
            viewTextSubtitle.setVisibility(View.VISIBLE);
        else
            viewTextSubtitle.setVisibility(View.GONE);
        
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        
        // A colour of 0 is fully transparent. For a padding of 16 px, a transparent cell gets (0,
        // 16, 16, 16), dropping only the left padding, while any other colour gets 16 on all
        // sides.
        if(generiqueUI.mCellBackgroundColor == 0)
            viewInfosContainer.setPadding(0, padding, padding, padding);
        else
            viewInfosContainer.setPadding(padding, padding, padding, padding);
    }

    /**
     * Getters return the views from findViews. No getter exposes viewInfosContainer.
     */
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public ViewGroup getViewContainerThumbnail() {
        return viewContainerThumbnail;
    }

}
