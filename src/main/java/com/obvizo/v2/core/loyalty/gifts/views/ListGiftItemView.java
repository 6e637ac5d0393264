/*
 * Provides a list row for an available gift. Each constructor inflates the row layout into this
 * RelativeLayout and sets its minimum height. initUI then looks up the child views, caches them in
 * fields, and styles the fonts, background and bottom separator from a ListGiftItemUIParameters,
 * which generateParameters fills from the section's rewards settings. Callers fill in the rest of
 * the content through the getters, which return null until initUI has run.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ListGiftItemView  extends RelativeLayout {


    /**
     * Layout
     */
    private ViewGroup viewBackgroundContainer;
    private ViewGroup viewOverlayContainer;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private ImageView viewIvBackgroundLandscape;

    public ListGiftItemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();

    }

    public ListGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }



    private void inflateLayout(){
        // Passing this as the parent attaches the inflated layout as children of this view, which
        // is what lets initUI find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_list_item,this);
        // The minimum height comes from a dimension resource, so a row keeps at least that height
        // even when it holds little text.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_gifts_list_height_list_item));
    }


    /**
     * Init UI
     */
    public void initUI(ListGiftItemUIParameters listParam){
        // The views are looked up again on every call, so calling initUI a second time re-fetches
        // them and restyles the row with the new parameters.
        viewBackgroundContainer = (ViewGroup)findViewById(R.id.frameLoyaltyGiftsListItemBackgroundContainer);
        viewOverlayContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListItemOverlayContainer);
        viewTvTitle = (GBTextView)findViewById(R.id.tvLoyaltyGiftsListItemTitle);
        viewTvSubTitle = (GBTextView)findViewById(R.id.tvLoyaltyGiftsListItemSubTitle);
        viewIvLeftIcon = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemLeftIcon);
        viewIvBottomDivider = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemBottomDivider);
        viewIvBackgroundLandscape = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemBackgroundLandscape);

        viewTvTitle.setGBSettingsFont(listParam.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(listParam.mSubtitleFont);

        viewBackgroundContainer.setBackgroundColor(listParam.mCellBackgroundColor);
        // setAlpha fades the whole background container together with any children it holds, from
        // 0 (fully transparent) to 1 (fully opaque).
        viewBackgroundContainer.setAlpha(listParam.mCellBackgroundopacity);

        // The separator drawable is built from the configured separator type and colour and shown
        // in the bottom divider image.
        Drawable separector = UiUtils.getListSeparator(getContext(),listParam.mSeparatorType, listParam.mSeparatorColor);
        viewIvBottomDivider.setImageDrawable(separector);
    }


    /**
     * Like every getter here, this returns null until initUI has been called.
     */
    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ViewGroup getViewOverlayContainer() {
        return viewOverlayContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public ImageView getViewIvBackgroundLandscape() {
        return viewIvBackgroundLandscape;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }

    /**
     * Holds the styling read from one section's rewards settings. Build it with generateParameters
     * and pass it to initUI.
     */
    public static class ListGiftItemUIParameters extends CommonListCellBaseUIParameters {

        public int miconColor;
        public float mCellBackgroundopacity;

        public SettingsConstants.SeparatorType mSeparatorType;
        public int mSeparatorColor;

        @Override
        public ListGiftItemUIParameters generateParameters(String sectionId) {
            // The base call runs first, so the fonts and background colour assigned below replace
            // whatever it set for those fields.
            super.generateParameters(sectionId);
            this.mTitleFont = Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
            this.mSubtitleFont = Settings.getGbsettingsSectionsRewardsSubtitlefont(sectionId);
            this.miconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
            this.mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(sectionId);
            this.mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(sectionId);

            this.mSeparatorType = Settings.getGbsettingsSectionsRewardsSeparatortype(mSectionId);
            this.mSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);

            // Returning this lets new ListGiftItemUIParameters().generateParameters(id) be passed
            // straight to initUI.
            return this;
        }
    }
}
