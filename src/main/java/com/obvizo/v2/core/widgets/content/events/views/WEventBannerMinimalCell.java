/*
 * Event pager page view, and the base of the polaroid and visual cells. It inflates a given layout
 * into the cell, looks up the title, address, time, image and veil views plus one date badge, and
 * exposes them through getters so a binder can fill them. The fullWidth flag is fixed at
 * construction and decides whether initUI stretches the content to the screen width. The public
 * constructor uses the minimal layout with fullWidth true.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * An event as a page of a pager (minimal): its image under a veil, date badge, title, address and time; the
 * polaroid and visual cells have the same views in their own layouts
 */
public class WEventBannerMinimalCell extends WEventCell {
    private GBTextView mTitle, mAddressText, mTime;
    private View mAddressContainer, mImageOverlay;
    private ImageView mImage;
    /**
     * Set once in the constructor: true stretches the content to the screen width in initUI, false
     * keeps the layout's own width (the visual cell passes false).
     */
    private final boolean mFullWidth;

    public WEventBannerMinimalCell(Context context) {
        this(context, R.layout.widget_event_banner_minimal_cell, true);
    }

    /**
     * findViews looks up the same ids in whatever layout is passed here, so a subclass layout
     * needs all of them.
     */
    protected WEventBannerMinimalCell(Context context, int layout, boolean fullWidth) {
        super(context, layout);
        mFullWidth = fullWidth;
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWEventBannerTitle);
        mAddressText = findViewById(R.id.tvWEventBannerAddress);
        mTime = findViewById(R.id.tvWEventBannerTime);
        mAddressContainer = findViewById(R.id.layoutWEventBannerAddressContainer);
        mImage = findViewById(R.id.ivWEventBannerImage);
        mImageOverlay = findViewById(R.id.frameWEventBannerOverlay);
        // Only one badge is registered, so setDateText in WEventCell fills just this one.
        setDateContainers(findViewById(R.id.layoutWEventDateContainer));
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        if (mFullWidth) {
            // The width comes in pixels from UiUtils.getScreenWidth, so each page spans the whole
            // screen.
            getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        }
        // Title font goes to the title, subtitle font to the address, and texts font to the time.
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mAddressText.setGBSettingsFont(parameters.mSubtitleFont);
        mTime.setGBSettingsFont(parameters.mTextsFont);
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public View getAddressContainer() {
        return mAddressContainer;
    }

    public GBTextView getAddressText() {
        return mAddressText;
    }

    public GBTextView getTime() {
        return mTime;
    }

    public ImageView getImage() {
        return mImage;
    }

    public View getImageOverlay() {
        return mImageOverlay;
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
    }
}
