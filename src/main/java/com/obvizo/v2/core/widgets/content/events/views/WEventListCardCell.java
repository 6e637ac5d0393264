/*
 * Event card cell that can switch between a stacked and a side-by-side arrangement at run time.
 * findViews looks up the title, address, hours, address container, thumbnail and one date badge,
 * and initUI sets the title, subtitle and texts fonts on the three texts. setCurrentCardViewType
 * rewrites the orientation of the card container and its children's layout params in place.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * An event as a card: its image above its date badge, title, address and hours (CARD), or beside them (SPLIT)
 */
public class WEventListCardCell extends WEventCell {
    private GBTextView viewTextTitle, viewTextAddress, viewTextDateHours;
    private View viewAddressContainer;
    private ImageView viewImageThumbnail;

    /**
     * CARD stacks the children vertically at full width, and SPLIT puts them in one row.
     */
    public enum CardViewType {
        CARD, SPLIT
    }

    public WEventListCardCell(Context context) {
        super(context, R.layout.widget_event_list_card_cell);
    }

    @Override
    protected void findViews() {
        viewTextTitle = findViewById(R.id.tvWEventListCardTitle);
        viewTextAddress = findViewById(R.id.tvWEventListCardAddress);
        viewTextDateHours = findViewById(R.id.tvWEventListCardHours);
        viewAddressContainer = findViewById(R.id.layoutWEventListCardAddressContainer);
        viewImageThumbnail = findViewById(R.id.ivWEventListCardThumbnail);
        setDateContainers(findViewById(R.id.layoutWEventDateContainer));
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        viewTextTitle.setGBSettingsFont(parameters.mTitleFont);
        viewTextAddress.setGBSettingsFont(parameters.mSubtitleFont);
        viewTextDateHours.setGBSettingsFont(parameters.mTextsFont);
    }

    /** SPLIT lays the image and the texts side by side, each half the width */
    public void setCurrentCardViewType(CardViewType type) {
        // The container is looked up on each call rather than kept in a field. Every direct child
        // of it is resized, so its children must be exactly the parts meant to share the row.
        LinearLayout card = findViewById(R.id.layoutWEventListCard);
        boolean split = type == CardViewType.SPLIT;
        card.setOrientation(split ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < card.getChildCount(); i++) {
            // The cast holds because direct children of a LinearLayout carry
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) card.getChildAt(i).getLayoutParams();
            // With width 0 and weight 1 each child gets an equal share: two children get half
            // each, three get a third each. CARD resets the width to MATCH_PARENT and the weight
            // to 0, so switching back from SPLIT undoes both.
            params.width = split ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
            params.weight = split ? 1 : 0;
        }
        // This is needed because the params objects were changed in place, which alone does not
        // trigger a new measure and layout.
        card.requestLayout();
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public GBTextView getViewTextDateHours() {
        return viewTextDateHours;
    }

    public View getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public static class WEventListCardUIParameters extends WidgetCommonBaseUIParameters {
    }
}
