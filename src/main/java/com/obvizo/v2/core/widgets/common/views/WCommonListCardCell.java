/*
 * A list cell whose image sits either above its title, subtitle and infos, or beside them. The
 * constructor inflates the card layout into the frame's content area. initUI finds the views,
 * applies the widget's colours and sets the three fonts. setCurrentCardViewType then reorients the
 * container and resizes the image and the texts block for the chosen type. The nested parameters
 * add the show-text setting.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * An item as a card: its image above its title, infos and text (CARD), or beside them (SPLIT)
 */
public abstract class WCommonListCardCell extends WidgetCommonCell {
    private LinearLayout mContainer;
    private ViewGroup mInfosContainer;
    private GBTextView mTitle, mSubtitle, mInfos;
    private ImageView mThumbnail;

    public enum CardViewType {
        CARD, SPLIT
    }

    public WCommonListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_list_card_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.layoutWListCardContainer);
        mInfosContainer = findViewById(R.id.layoutWListCardInfos);
        mTitle = findViewById(R.id.tvWListCardTitle);
        mSubtitle = findViewById(R.id.tvWListCardSubtitle);
        mInfos = findViewById(R.id.tvWListCardInfos);
        mThumbnail = findViewById(R.id.ivWListCardImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // The infos view takes the body texts font, unlike the subtitle.
        mInfos.setGBSettingsFont(parameters.mTextsFont);
    }

    /** The card puts its image above its texts; the split, side by side */
    public void setCurrentCardViewType(CardViewType type) {
        // Any type other than CARD, null included, gives the split layout. The method uses views
        // found in findViews, so initUI must have run first.
        boolean card = type == CardViewType.CARD;
        int height = getResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height);
        mContainer.setOrientation(card ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Example with a 200 px cell height: a card shows the image 200 px tall across the full
        // width. A split gives it 100 px, at width 0 and weight 1, so it shares the row equally
        // with the texts.
        mThumbnail.setLayoutParams(card ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
                : new LinearLayout.LayoutParams(0, height / 2, 1f));
        // The texts block mirrors the image: full width and its own height under a card, or the
        // other weighted half of the row in a split.
        mInfosContainer.setLayoutParams(card ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return mInfos;
    }

    public ImageView getViewImageThumbnail() {
        return mThumbnail;
    }

    public static class CardUIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // Per-widget switch for showing the text, read after the base parameters are filled;
            // the method returns this for chaining.
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }
}
