/*
 * Binds a GBWidgetVideo item to a WVideoBannerClassicCell in a recycler list. getViewCell creates
 * the cell, initCell styles it with the parameters, and refreshCell fills title, subtitle,
 * duration, thumbnail and padding from the video. getUIParameters builds plain
 * WidgetCommonBaseUIParameters from the banner settings of this widget's id, which is the type
 * initCell and refreshCell expect. getObjectData narrows the base data to GBWidgetVideo, so this
 * indicator only works on video data.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerClassicCell;

/**
 *
 * VIDEOS : BANNER CLASSIC
 *
 */
public class GBWidgetVideoBannerClassicIndicator extends WidgetBaseIndicator {

    @Override
    public GBWidgetVideo getObjectData() {
        // Throws ClassCastException if the widget item holds data of any other type.
        return (GBWidgetVideo)super.getObjectData();
    }

    public GBWidgetVideoBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int relativePosition) {
        // The base binding runs first, and the video-specific fields are then set over it.
        super.refreshCell(holder, adapter, params, position, relativePosition);
        WVideoBannerClassicCell cell = (WVideoBannerClassicCell)holder.itemView;
        GBVideo video = getObjectData().getVideo();

        cell.mTitle.setText(video.getTitle());

        // Visibility is set in both branches so a reused cell never keeps the previous video's
        // subtitle state.
        String strSubtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (params.mShowInfos && Utils.isStringNonNull(strSubtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(strSubtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // Both checks must hold: a video with length 0 hides the duration even if its duration
        // string is filled.
        if (video.getLength() > 0 && Utils.isStringNonNull(video.getDuration())) {
            cell.mDuration.setVisibility(View.VISIBLE);
            cell.mDuration.setText(video.getDuration());
        } else {
            cell.mDuration.setVisibility(View.GONE);
        }

        // With thumbnails off the image view is left untouched, keeping whatever it last showed.
        if (params.mShowThumb){
            String strThumb = video.getMediumThumbnailByDensity();
            DataManager.instance().loadItemImage(strThumb, cell.mImage, params.mDefaultBitmap);
        }
        int nMarginLeft = 0;
        // Top, right and bottom all use the same banner item spacing; e.g. with a dimension of 8
        // px the padding is (0, 8, 8, 8).
        int nMarginTop = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);
        int nMarginRight = nMarginTop;
        int nMarginBottom = nMarginTop;

        if (widgetItem.showBorderTop()) {
            // With showBorderTop the left side also gets the spacing, giving (8, 8, 8, 8) in the
            // example above.
            cell.setWidgetPadding(cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items), nMarginTop, nMarginRight, nMarginBottom);
        } else {
            cell.setWidgetPadding(nMarginLeft, nMarginTop, nMarginRight, nMarginBottom);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WVideoBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WVideoBannerClassicCell view = (WVideoBannerClassicCell)holder.itemView;
        view.initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The classic cell needs no extra fields, so the common parameter type is filled from
        // banner settings and returned.
        WidgetCommonBaseUIParameters params = new WidgetCommonBaseUIParameters();
        return params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }
}
