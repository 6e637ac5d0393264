/*
 * Renders a place as a card whose root layout can be a vertical stack or a side-by-side split. The
 * constructor inflates the card layout into the base cell's content area, findViews binds the six
 * views, and initUI gives them the widget's fonts. setCurrentCardViewType switches the layout by
 * rewriting the orientation of the card root and the layout params of each of its children.
 * UIParameters adds the widget's show-text setting to the base parameters.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place as a card: its image above its title, text, address and distance (CARD), or beside them (SPLIT)
 */
public class WMapListCardCell extends WidgetCommonCell {
    /**
     * Address container, address and distance are public fields that callers read directly, while
     * title, text and thumbnail are reached through getters.
     */
    public View viewContainerAddress;
    public GBTextView viewTextAddress, viewTextDistance;
    private GBTextView viewTextTitle, viewTextSubtitle;
    private ImageView viewImageThumbnail;

    public enum CardViewType {
        CARD, SPLIT
    }

    public WMapListCardCell(Context context) {
        super(context);
        // Inflating with attach set to true makes the card views children of mContent, so
        // findViewById on the cell can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = findViewById(R.id.tvWMapListCardTitle);
        viewTextSubtitle = findViewById(R.id.tvWMapListCardSubtitle);
        viewContainerAddress = findViewById(R.id.layoutWMapListCardAddressContainer);
        viewTextAddress = findViewById(R.id.tvWMapListCardAddress);
        viewTextDistance = findViewById(R.id.tvWMapListCardDistance);
        viewImageThumbnail = findViewById(R.id.ivWMapListCardThumbnail);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        viewTextTitle.setGBSettingsFont(parameters.mTitleFont);
        // The subtitle view takes the texts font, and both the address and the distance take the
        // subtitle font.
        viewTextSubtitle.setGBSettingsFont(parameters.mTextsFont);
        viewTextAddress.setGBSettingsFont(parameters.mSubtitleFont);
        viewTextDistance.setGBSettingsFont(parameters.mSubtitleFont);
    }

    /** SPLIT lays the image and the texts side by side, each half the width */
    public void setCurrentCardViewType(CardViewType type) {
        LinearLayout card = findViewById(R.id.layoutWMapListCard);
        boolean split = type == CardViewType.SPLIT;
        card.setOrientation(split ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // For SPLIT each child gets width 0 and weight 1, so two children share the width equally,
        // for example 360 px each in a 720 px card. For CARD each child gets MATCH_PARENT width
        // and weight 0, so it fills the width in the vertical stack.
        for (int i = 0; i < card.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) card.getChildAt(i).getLayoutParams();
            params.width = split ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
            params.weight = split ? 1 : 0;
        }
        // The params objects were changed in place, so a new layout pass is requested to measure
        // the new widths and weights.
        card.requestLayout();
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // The flag is looked up per widget id, so two widgets in the same section can differ.
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            // Returning this with the subclass type lets a caller chain the call and keep access
            // to mShowText.
            return this;
        }
    }
}
