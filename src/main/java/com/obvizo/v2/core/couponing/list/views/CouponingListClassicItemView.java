/*
 * Draws one coupon as a list cell: an inflated layout with a thumbnail container on each side and
 * three text views. initUI must run before refresh, because it stores the style parameters, picks
 * the thumbnail side and its ImageView, and sizes that container. refresh then fills the texts and
 * loads the image using the stored parameters. The nested parameter class reads a section's
 * settings into the fields initUI uses.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A coupon in a list: its thumbnail (left or right), title, shop and counter
 */
public class CouponingListClassicItemView extends FrameLayout {
    /**
     * Both sides are inflated; initUI shows at most one, the one named by the thumb position.
     */
    protected ViewGroup viewLeftContainer, viewRightContainer;
    private GBTextView mTitle, mSubtitle, mInfos;
    /**
     * Taken from the chosen container in initUI, so it is null before initUI runs.
     */
    private ImageView mThumbnail;
    private CouponingListClassicItemUIParameters mParams;

    public CouponingListClassicItemView(Context context) {
        this(context, null);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.couponing_list_classic_item_layout, this, true);
        viewLeftContainer = findViewById(R.id.frameCouponingListClassicLeftThumbnail);
        viewRightContainer = findViewById(R.id.frameCouponingListClassicRightThumbnail);
        mTitle = findViewById(R.id.tvCouponingListClassicTitle);
        mSubtitle = findViewById(R.id.tvCouponingListClassicSubtitle);
        mInfos = findViewById(R.id.tvCouponingListClassicInfos);
    }

    public void initUI(CouponingListClassicItemUIParameters params) {
        mParams = params;
        // The cell colour with the section's list opacity applied.
        setBackgroundColor(UiUtils.addOpacity(params.mCellBackgroundColor, params.mCellBackgroundOpacity));
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        mInfos.setGBSettingsFont(params.mInfosFont);
        // Any thumb position other than LEFT puts the thumbnail on the right.
        boolean left = params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT;
        ViewGroup thumbContainer = left ? viewLeftContainer : viewRightContainer;
        // With mShowThumb false, both sides are gone.
        viewLeftContainer.setVisibility(params.mShowThumb && left ? View.VISIBLE : View.GONE);
        viewRightContainer.setVisibility(params.mShowThumb && !left ? View.VISIBLE : View.GONE);
        mThumbnail = thumbContainer.findViewById(R.id.ivCouponingListClassicThumbnail);
        int width = getResources().getDimensionPixelSize(R.dimen.couponing_list_thumbnail_width);
        // LANDSCAPE gives a 4:3 box; e.g. a 120 px width gives a 90 px height by integer division.
        // Any other format gives a square.
        thumbContainer.getLayoutParams().height = params.mThumbFormat == SettingsConstants.ThumbFormat.LANDSCAPE ? width * 3 / 4 : width;
    }

    /** Shows the coupon */
    public void refresh(GBCoupon coupon) {
        mTitle.setText(coupon.getTitle());
        mSubtitle.setText(coupon.getShopName());
        // The infos text is set even when hidden; it shows only when the section shows infos and
        // Utils.isStringNonNull accepts it.
        String infos = coupon.generateDetailInfos(true);
        mInfos.setText(infos);
        mInfos.setVisibility(mParams.mShowInfos && Utils.isStringNonNull(infos) ? View.VISIBLE : View.GONE);
        // No image request is made when thumbnails are off; mDefaultBitmap is the placeholder
        // while the image loads or when there is none.
        if (mParams.mShowThumb) {
            DataManager.instance().loadItemImage(coupon.getEffectBackgroundImage(), mThumbnail, mParams.mDefaultBitmap);
        }
    }

    /** The style of the cells of a couponing section's list */
    public static class CouponingListClassicItemUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mInfosFont;
        public SettingsConstants.ThumbFormat mThumbFormat;
        public SettingsConstants.ThumbPosition mThumbPosition;
        public float mCellBackgroundOpacity;

        @Override
        public CommonListCellBaseUIParameters generateParameters(String sectionId) {
            return generateClassicParameters(sectionId);
        }

        public CouponingListClassicItemUIParameters generateClassicParameters(String sectionId) {
            // Base fields are filled first; the lines below then set the section's infos font,
            // thumbnail and show flags over them.
            super.generateParameters(sectionId);
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mThumbFormat = Settings.getGbsettingsSectionsThumbFormat(sectionId);
            mThumbPosition = Settings.getGbsettingsSectionsThumbPosition(sectionId);
            mShowThumb = Settings.getGbsettingsSectionsShowThumb(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsShowInfos(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundOpacity(sectionId);
            // Returns this, so it can be chained from the constructor call as the adapter does.
            return this;
        }
    }
}
