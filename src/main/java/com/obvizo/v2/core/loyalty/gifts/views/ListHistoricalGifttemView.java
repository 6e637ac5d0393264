/*
 * Provides a list row for a gift in the redemption history. The constructors set the row's minimum
 * height and inflate its layout into this RelativeLayout. initUI looks up the child views, keeps
 * them in fields, and applies the background, fonts, icon tint and separator from a
 * ListHistoricalGiftItemUIParameters, which generateParameters builds from the section's rewards
 * history settings. The getters hand the cached views to callers and return null until initUI has
 * run.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.PorterDuff;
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

public class ListHistoricalGifttemView extends RelativeLayout {


    /**
     * Layout
     */
    private ViewGroup viewBackgroundContainer;
    private ImageView viewIvLeftIcon;
    private ImageView viewIvBottomDivider;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubTitle;


    public ListHistoricalGifttemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();

    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }



    private void inflateLayout(){
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_historical_gifts_list_item_height));
        // With this as the parent, the layout is attached as children of this view, so initUI can
        // find its parts with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_historical_gift_list_item,this);
    }


    /**
     * Init UI
     */
    public void initUI(ListHistoricalGiftItemUIParameters listParam){
        // The lookups happen on each call, so initUI can be called again to restyle the same row.
        viewBackgroundContainer = (ViewGroup) findViewById(R.id.frameLoyaltyHistoricalGiftBackgroundContainer);
        viewIvLeftIcon = (ImageView)findViewById(R.id.ivLoyaltyHistoricalGiftItemIcon);
        viewIvBottomDivider = (ImageView)findViewById(R.id.ivLoyaltyHistoricalGiftBottomSeparator);
        viewTvTitle =  (GBTextView)findViewById(R.id.tvLoyaltyHistoricalGiftItemTitle);
        viewTvSubTitle =  (GBTextView)findViewById(R.id.tvLoyaltyHistoricalGiftItemSubTitle);

        viewBackgroundContainer.setBackgroundColor(listParam.mCellBackgroundColor);
        // Alpha applies to the container and everything inside it, from 0 (invisible) to 1
        // (opaque).
        viewBackgroundContainer.setAlpha(listParam.mCellBackgroundopacity);

        //Styling font
        viewTvTitle.setGBSettingsFont(listParam.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(listParam.mSubtitleFont);

        //Styling icon
        viewIvLeftIcon.setColorFilter(listParam.mIconColor, PorterDuff.Mode.MULTIPLY);

        //Styling Separator
        Drawable separator = UiUtils.getListSeparator(getContext(), listParam.mDividerType, listParam.mDividerColor);
        // The separator image is built from the divider type and colour that generateParameters
        // stores in the inherited mDividerType and mDividerColor fields.
        viewIvBottomDivider.setImageDrawable(separator);

    }



    /**
     * Returns null if initUI has not been called yet, as do the other getters.
     */
    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }


    /**
     *  Parameters
     */
    public static class ListHistoricalGiftItemUIParameters extends CommonListCellBaseUIParameters {

        /**
         * This colour is applied as a MULTIPLY colour filter on the left icon, so each icon
         * channel is scaled by the matching colour channel. A white pixel takes this colour
         * exactly, a black pixel stays black, and an icon channel of 255 under a colour channel of
         * 128 comes out as about 128.
         */
        public int mIconColor;
        public float mCellBackgroundopacity;


        @Override
        public ListHistoricalGiftItemUIParameters generateParameters(String sectionId){
            // The base call runs first, so every field assigned below overrides what it set, and
            // the history-specific settings win.
            super.generateParameters(sectionId);

            this.mTitleFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            this.mSubtitleFont = Settings.getGbsettingsSectionsRewardsHistorySubtitlefont(mSectionId);
            this.mIconColor = Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId);

            // Divider
            this.mDividerType = Settings.getGbsettingsSectionsRewardsHistorySeparatortype(mSectionId);
            this.mDividerColor = Settings.getGbsettingsSectionsRewardsHistorySeparatorcolor(mSectionId);


            this.mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundcolor(mSectionId);
            // This opacity is the float that initUI later passes to setAlpha on the row's
            // background container.
            this.mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundopacity(mSectionId);

            // Returning this lets a new instance be built and passed to initUI in one expression.
            return this;
        }
    }
}
