/*
 * Shows a place over a large image. The constructor inflates the layout into the base cell's
 * content area, and findViews binds the title, address, distance, address container and image to
 * public fields that callers fill in. initUI applies the widget's title and subtitle fonts. The
 * nested UIParameters adds nothing of its own to the base parameters.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place over its image, the screen's width: title, address (or the widget's infos line) and distance
 */
public class WMapListVisualCell extends WidgetCommonCell {
    public GBTextView mTitle, mAddressText, mDistance;
    public View mAddressContainer;
    public ImageView mImage;

    public WMapListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWMapListVisualTitle);
        mAddressText = findViewById(R.id.tvWMapListVisualAddress);
        mDistance = findViewById(R.id.tvWMapListVisualDistance);
        mAddressContainer = findViewById(R.id.layoutWMapListVisualAddressContainer);
        mImage = findViewById(R.id.ivWMapListVisualImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        // The address and the distance share the subtitle font, and only the title uses the title
        // font.
        mAddressText.setGBSettingsFont(parameters.mSubtitleFont);
        mDistance.setGBSettingsFont(parameters.mSubtitleFont);
    }

    /**
     * Declares no members, so it behaves exactly like WidgetCommonBaseUIParameters under its own
     * type name.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
    }
}
