/*
 * Shows a classic podcast list row: an optional left thumbnail, a title, and a play icon with a
 * translated play label, both tinted by one play color. The constructors inflate the layout into
 * cell_content, and findViews caches the child views. initUI applies the title font, the play
 * color and thumbnail visibility from the nested parameters class, which reads the play color from
 * the widget settings string.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastListClassicCell extends WidgetCommonCell {

    private ViewGroup viewLayoutLeftContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextPlay;
    private ImageView viewImageThumb;
    private ImageView viewImagePlayIcon;

    public WPodcastListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_list_classic_layout, cellcontainer,true);
    }

    public WPodcastListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_list_classic_layout, cellcontainer,true);
    }

    public WPodcastListClassicCell(Context context) {
        super(context);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_podcast_list_classic_layout, cellcontainer,true);
    }

    @Override
    protected void findViews() {
        viewLayoutLeftContainer = (ViewGroup)findViewById(R.id.layoutWPodcastListClassicLeftContainer);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWPodcastListClassicTitle);
        viewTextPlay = (GBTextView)findViewById(R.id.tvWPodcastListClassicPlayTxt);
        viewImageThumb = (ImageView)findViewById(R.id.ivWPodcastListClassicLeftThumb);
        viewImagePlayIcon = (ImageView)findViewById(R.id.ivWPodcastListClassicPlayIcon);
    }

    public void initUI(WPodcastListClassicCellUIParameters params) {
        super.initUI(params);

        viewTextTitle.setGBSettingsFont(params.mTitleFont);

        viewTextPlay.setTextColor(params.playColor);
        viewTextPlay.setText(Languages.getPlay());
        // The label gets the play color as its text color, while the icon is tinted by MULTIPLY.
        // So a white play color leaves the icon's own colors as they are.
        viewImagePlayIcon.setColorFilter(params.playColor, PorterDuff.Mode.MULTIPLY);

        // The left container is always shown, and only the thumbnail inside it toggles. GONE frees
        // the thumbnail's space, while mShowThumb comes from the base parameters.
        viewLayoutLeftContainer.setVisibility(View.VISIBLE);
        if (params.mShowThumb) viewImageThumb.setVisibility(View.VISIBLE);
        else viewImageThumb.setVisibility(View.GONE);
    }

    public static class WPodcastListClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Starts as white and stays white only if generateWidgetParameters is never called.
         */
        public int playColor = Color.WHITE;

        @Override
        public WPodcastListClassicCellUIParameters generateWidgetParameters(String sectionid, String widgetSetting) {
            super.generateWidgetParameters(sectionid, widgetSetting);

            // Assigned after the super call, so this value replaces any color the base sets.
            playColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetSetting);

            return this;
        }
    }

    public ImageView getViewImageThumb() {
        return viewImageThumb;
    }

    public ViewGroup getViewLayoutLeftContainer() {
        return viewLayoutLeftContainer;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextPlay() {
        return viewTextPlay;
    }
}
