/*
 * Draws a redeemed coupon as a classic coupon list row, with a colored overlay and a centered
 * check icon on both thumbnail slots. initUI lets the parent build the row first, then decorates
 * the overlay frame inside the left and right containers. The nested parameters class reuses the
 * classic parameter setup, then replaces the fonts, thumbnail and background values with the
 * section's historical settings.
 */
package com.obvizo.v2.core.couponing.historical.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class CouponingHistoricalItemView extends CouponingListClassicItemView {

    private ViewGroup viewLeftThumbnailOverlay;
    private ViewGroup viewRightThumbnailOverlay;

    public CouponingHistoricalItemView(Context context) {
        super(context);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initUI(CouponingListClassicItemUIParameters params) {
        // Must run first, because the lookups below read the inherited left and right containers.
        super.initUI(params);

        // Get thumnail overlays
        viewLeftThumbnailOverlay = viewLeftContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);
        // Both containers hold a frame with the same id, so each lookup is scoped to its own
        // container.
        viewRightThumbnailOverlay = viewRightContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);

        // Add the check icon to the thumb
        ImageView lefImageView = new ImageView(getContext());
        lefImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        // The icon is a square of this dimension, centered in its overlay frame.
        int size = getResources().getDimensionPixelSize(R.dimen.couponing_list_historical_check_icon_size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        lefImageView.setLayoutParams(lp);
        viewLeftThumbnailOverlay.addView(lefImageView);

        // Add the check icon to the thumb
        ImageView rightImageView = new ImageView(getContext());
        rightImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.loyalty_punch_overlay_check_icon));
        // A new params object is built for the second icon instead of reusing the first one's.
        lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        rightImageView.setLayoutParams(lp);
        viewRightThumbnailOverlay.addView(rightImageView);


        // Configure the overlay
        int overlayFillColor = -2144128205;
        // The same ARGB fill is applied to both overlays, whichever thumbnail side is in use.
        viewLeftThumbnailOverlay.setBackgroundColor(overlayFillColor);
        viewRightThumbnailOverlay.setBackgroundColor(overlayFillColor);
        // Forces a redraw so the new background and icons appear at once.
        viewLeftThumbnailOverlay.invalidate();
        viewRightThumbnailOverlay.invalidate();
    }


    /**
     * Historical row parameters: classic defaults overridden with the section's historical
     * settings.
     */
    public static class CouponingHistoricalItemUIParams extends CouponingListClassicItemUIParameters {

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            // Both generate methods route here, so callers of either one get historical values.
            generateHistoricalParameters(sectionId);
            return this;
        }
        @Override
        public CouponingListClassicItemUIParameters generateClassicParameters(String sectionId) {
            generateHistoricalParameters(sectionId);
            return this;
        }
        public CouponingHistoricalItemUIParams generateHistoricalParameters(String sectionId) {
            // Calls the parent's generateClassicParameters directly. Calling the overridden
            // version would loop back into this method without end.
            super.generateClassicParameters(sectionId);
            // These assignments overwrite what the classic setup just produced, so they must stay
            // after the super call.
            mTitleFont = Settings.getGbsettingsSectionsHistoricalTitleFont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsHistoricalSubtitleFont(sectionId);
            mInfosFont = Settings.getGbsettingsSectionsHistoricalInfosFont(sectionId);
            mThumbFormat = Settings.getGbsettingsSectionsHistoricalThumbFormat(sectionId);
            mThumbPosition = Settings.getGbsettingsSectionsHistoricalThumbPosition(sectionId);
            mShowThumb = Settings.getGbsettingsSectionsHistoricalShowThumb(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsHistoricalShowInfos(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsHistoricalListbackgroundOpacity(sectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsHistoricalListbackgroundColor(sectionId);
            return this;
        }
    }
}
