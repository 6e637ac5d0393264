/*
 * Polaroid pager page for a place, with the same structure as the minimal place page but its own
 * layout and view ids. findViews binds the header, title, address, distance, address container and
 * background to public fields. initUI forces the screen width and applies the fonts. The nested
 * UIParameters reads the per-widget show-text flag after the base settings.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place as a page of a pager (polaroid): its image, a header text, title, address and distance
 */
public class WMapBannerPolaroidCell extends WidgetCommonCell {
    /**
     * Public fields, filled by findViews and written directly by whoever binds the place.
     */
    public GBTextView mHeader, mTitle, mAddress, mDistance;
    public View mAddressContainer;
    public ImageView mBackground;

    public WMapBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = findViewById(R.id.tvWMapBannerPolaroidHeader);
        mTitle = findViewById(R.id.tvWMapBannerPolaroidTitle);
        mAddress = findViewById(R.id.tvWMapBannerPolaroidAddress);
        mDistance = findViewById(R.id.tvWMapBannerPolaroidDistance);
        mAddressContainer = findViewById(R.id.layoutWMapBannerPolaroidAddressContainer);
        mBackground = findViewById(R.id.ivWMapBannerPolaroidBackground);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // Forced to the screen width in pixels on every initUI call, whatever the layout declares.
        getContent().getLayoutParams().width = UiUtils.getScreenWidth(getContext());
        mHeader.setGBSettingsFont(parameters.mTextsFont);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        // The subtitle font is used twice, for the address and the distance; the header uses the
        // texts font.
        mAddress.setGBSettingsFont(parameters.mSubtitleFont);
        mDistance.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Taken from the settings of the widget id passed to generateWidgetParameters; false
         * before that call.
         */
        public boolean mShowText;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base settings are read first; the method returns this so the call can be
            // chained.
            super.generateWidgetParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }
}
