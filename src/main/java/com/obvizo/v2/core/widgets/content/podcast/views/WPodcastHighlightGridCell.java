/*
 * Shows a podcast highlight in a grid: a title, a subtitle, a square background image, and a play
 * icon with a translated play label. Each constructor inflates the layout into the inherited
 * mContent container, and findViews caches the child views by id. initUI then casts the generic
 * parameters to the nested WPodcastHighlightGridUIParameters and applies its fonts, play color and
 * image-effect overlay. That nested class fills those values from a widget settings string through
 * WidgetsSettings. The getters hand the cached views to callers so they can bind content.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastHighlightGridCell extends WidgetCommonCell {

    private GBTextView viewTextTitle;

    private GBTextView viewTextSubtitle;

    private SquareImageView viewImageBackground;

    private ImageView viewImagePlayIcon;

    private View viewUnderPlayIcon;

    private GBTextView viewTextPlayTxt;

    private LinearLayout viewLinearContainer;

    /**
     * All three constructors inflate the same layout into mContent, and passing true attaches it
     * there as a child, so the views looked up later live under mContent.
     */
    public WPodcastHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent,true);
    }

    public WPodcastHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent,true);
    }

    public WPodcastHighlightGridCell(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent,true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = (GBTextView)findViewById(R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView)findViewById(R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView)findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
        viewImagePlayIcon = (ImageView)findViewById(R.id.ivWPodcastHighlightPlayIcon);
        viewUnderPlayIcon = (View)findViewById(R.id.ivWPodcastHighlightUnderPlayIcon);
        viewTextPlayTxt = (GBTextView)findViewById(R.id.tvWPodcastHighlightPlayText);
        viewLinearContainer = (LinearLayout)findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        WPodcastHighlightGridUIParameters params = (WPodcastHighlightGridUIParameters) uiParams;

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // MULTIPLY multiplies each icon pixel by mPlayColor, so white leaves the icon unchanged
        // and any other color darkens it toward that color.
        viewImagePlayIcon.setColorFilter(params.mPlayColor, PorterDuff.Mode.MULTIPLY);

        viewTextPlayTxt.setTextColor(params.mPlayColor);
        viewTextPlayTxt.setText(Languages.getPlay());

        // This is an exact match on opaque white (0xFFFFFFFF), so a near-white such as 0xFFFEFEFE
        // still shows the view. INVISIBLE keeps its space in the layout, so hiding it does not
        // move the icon.
        viewUnderPlayIcon.setVisibility(params.mPlayColor == Color.WHITE ? View.INVISIBLE : View.VISIBLE);

        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
    }

    public static class WPodcastHighlightGridUIParameters extends  WidgetCommonBaseUIParameters {

        public int mPlayColor;
        public int mContentAlignGravity;
        /**
         * Stays 0 until generateWidgetParameters overwrites it from the settings string.
         */
        public int mEffectImage = 0;
        @Override
        public WPodcastHighlightGridUIParameters generateWidgetParameters(String sectionid, String widgetSetting) {
            super.generateWidgetParameters(sectionid, widgetSetting);

            mPlayColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetSetting);

            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetSetting, Gravity.TOP | Gravity.LEFT);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetSetting);

            // initUI reads mTitleFont and mSubtitleFont, which are inherited from the base
            // parameters.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetSetting);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetSetting);

            return this;
        }
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    /**
     * initUI never touches the background image; it is only exposed here for callers.
     */
    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ImageView getViewImagePlayIcon() {
        return viewImagePlayIcon;
    }

    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    public LinearLayout getViewLinearContainer() { return viewLinearContainer; }
}
