/*
 * Shows a full-height podcast card: a thumbnail container, a block of title, subtitle and info
 * text, and a triangle shape, arranged in one of two CardViewType layouts. The constructors
 * inflate the layout into cell_content. initUI applies fonts, text visibility and one background
 * color shared by the cell and the triangle. Each of the two mode methods sets a screen-based
 * minimum height and then re-applies the stored card type through switchCardViewType. That method
 * rewrites the relative-layout rules, the subtitle margin and the thumbnail height, then records
 * the type. currentCardViewType starts null, and switching on a null enum throws
 * NullPointerException, so a type must be set before either mode method runs.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WPodcastListCardCell extends WidgetUnderNavbarCommonCell {

    private ViewGroup viewThumbnailContainer;
    private ImageView viewImageThumbnail;

    private TriangleShapeView viewTriangleShape;

    private LinearLayout viewLinearInfosContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;

    /**
     * Stays null until setCurrentCardViewType or switchCardViewType stores a value. The mode
     * methods pass it straight into the switch.
     */
    private CardViewType currentCardViewType = null;

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public enum CardViewType {
        CARD, SPLIT
    }

    public WPodcastListCardCell(Context context) {
        super(context);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, cellcontainer, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, cellcontainer, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup cellcontainer = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_card_layout, cellcontainer, true);
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = (ViewGroup) findViewById(R.id.frameWPodcastListCardThumbnailContainer);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWPodcastListCardTitle);
        viewTextSubtitle = (GBTextView)findViewById(R.id.tvWPodcastListCardSubtitle);
        viewTextInfos = (GBTextView)findViewById(R.id.tvWPodcastListCardInfos);
        viewImageThumbnail = (ImageView)findViewById(R.id.ivWPodcastListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView)findViewById(R.id.viewWPodcastListCardTriangleShape);

        viewLinearInfosContainer = (LinearLayout)findViewById(R.id.linearWPodcastListCardInfosVerticalLayout);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);
        
        // uiParams must be a WidgetPodcastListCardUIParams, or this cast throws
        // ClassCastException.
        WidgetPodcastListCardUIParams params = (WidgetPodcastListCardUIParams) uiParams;

        getViewTextTitle().setGBSettingsFont(params.mUneTitleFont);
        getViewTextSubtitle().setGBSettingsFont(params.mUneSubtitleFont);
        getViewTextInfos().setGBSettingsFont(params.mUneTextFont);


        // mShowInfos is not declared in WidgetPodcastListCardUIParams, so it comes from the base
        // parameters. GONE removes a text view from the layout, so the remaining text moves up.
        getViewTextInfos().setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
        getViewTextSubtitle().setVisibility(params.mShowText ? View.VISIBLE : View.GONE);

        // The triangle gets the same color as the cell background.
        int bckgroundColor = getSplitCardColor(uiParams);
        mContent.setBackgroundColor(bckgroundColor);
        getViewTriangleShape().setColor(bckgroundColor);
    }

    @Override
    public void initUnderNavbarMode() {
        // Under-navbar mode passes false as the third argument where standard mode passes true.
        // Otherwise the two mode methods are identical.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));

        // Re-applying the stored type with the new flag recomputes the thumbnail height for this
        // mode without changing the card layout.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));

        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Each branch edits the existing LayoutParams objects in place and sets them back to trigger a
     * relayout. Because of that, rules left by the other branch persist unless they are explicitly
     * cleared.
     */
    public void switchCardViewType(CardViewType cardViewType, boolean isUnderNavBar) {
        switch (cardViewType) {
            case CARD:
                getViewTriangleShape().setVisibility(View.GONE);

                RelativeLayout.LayoutParams infoContainerParamsForCard = (RelativeLayout.LayoutParams)viewLinearInfosContainer.getLayoutParams();
                // In RelativeLayout an anchor of 0 clears a rule. Clearing ALIGN_TOP, which a
                // previous SPLIT set, stops it conflicting with the new BELOW rule; without this,
                // switching from SPLIT to CARD would keep both.
                infoContainerParamsForCard.addRule(RelativeLayout.ALIGN_TOP, 0);
                infoContainerParamsForCard.addRule(RelativeLayout.BELOW, R.id.frameWPodcastListCardThumbnailContainer);
                infoContainerParamsForCard.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(infoContainerParamsForCard);

                LinearLayout.LayoutParams paramsForCard = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // CARD removes the subtitle right margin that SPLIT adds.
                paramsForCard.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(paramsForCard);

                ViewGroup.LayoutParams thumbParamsForCard = viewThumbnailContainer.getLayoutParams();
                // The thumbnail height depends on the mode flag, and SPLIT uses its own height
                // helper.
                thumbParamsForCard.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavBar, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbParamsForCard);

                break;

            case SPLIT:
                getViewTriangleShape().setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams infoContainerParamsSplit = (RelativeLayout.LayoutParams)viewLinearInfosContainer.getLayoutParams();
                // This mirrors the CARD branch: BELOW is cleared first, so the info block is
                // anchored only to the top of the triangle.
                infoContainerParamsSplit.addRule(RelativeLayout.BELOW, 0);
                infoContainerParamsSplit.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWPodcastListCardTriangleShape);
                infoContainerParamsSplit.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(infoContainerParamsSplit);

                LinearLayout.LayoutParams paramsForSplit = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                paramsForSplit.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(paramsForSplit);

                ViewGroup.LayoutParams thumbParamsForSplit = viewThumbnailContainer.getLayoutParams();
                thumbParamsForSplit.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavBar, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbParamsForSplit);

                break;

            // Neither enum value reaches this branch, and a null type throws before the switch
            // runs.
            default:
                break;
        }
        // The type is recorded only after the layout is applied. The mode methods re-apply it
        // later from this field.
        currentCardViewType = cardViewType;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Stores the type without touching the layout. The change shows only on the next
     * switchCardViewType call or mode initialization.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    /**
     * mShowText controls the subtitle, while mShowInfos, read in initUI, comes from the base
     * parameters.
     */
    public static class WidgetPodcastListCardUIParams extends  WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionid, String widgetSetting) {
            super.generateWidgetParameters(sectionid, widgetSetting);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetSetting);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetSetting);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetSetting);

            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetSetting);

            return this;
        }
    }
}
