/*
 * Shows a photo alone in a banner row. The constructor inflates the shared photo image layout into
 * the base cell's content area. initUI then turns off square sizing and gives the content a fixed
 * banner width with a height that fills the row.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A photo in a banner row, alone
 */
public class WPhotoBannerClassicCell extends WidgetCommonCell {
    private SquareImageView mImage;

    public WPhotoBannerClassicCell(Context context) {
        super(context);
        // This is the same layout that WPhotoListGridCell inflates, and only the sizing in initUI
        // makes the two cells differ.
        LayoutInflater.from(context).inflate(R.layout.widget_photo_image_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = findViewById(R.id.ivWPhotoImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // Square sizing is turned off so the image follows the banner's width and height instead
        // of being forced square.
        mImage.setSquareSizeEnabled(false);
        getContent().getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h);
        // Matching the parent's height makes every photo fill the full height of the banner row.
        getContent().getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }

    public ImageView getViewImage() {
        return mImage;
    }
}
