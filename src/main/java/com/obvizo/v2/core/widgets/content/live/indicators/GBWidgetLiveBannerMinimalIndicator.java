/*
 * Binds a live-stream banner widget to a minimal banner cell in a recycler list. getViewCell
 * creates the cell, getUIParameters builds its style values, initCell applies them, and
 * refreshCell fills the cell on each bind. When the live is on, it shows a header, the title and
 * the content-type text over the song image. When it is off, it hides the header and shows the
 * live-off description over the off-state image. Both image views receive the same picture.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell;

public class GBWidgetLiveBannerMinimalIndicator extends GBWidgetLiveBannerBaseIndicator {

    public GBWidgetLiveBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int relativePosition) {
        super.refreshCell(holder, adapter, uiParams, position, relativePosition);

        // Assumes the holder view came from getViewCell and uiParams from getUIParameters. Any
        // other type throws ClassCastException.
        WLiveBannerMinimalCell view = (WLiveBannerMinimalCell)holder.itemView;

        GBLivePlus live = getObjectData().getLive();
        WLiveBannerMinimalCell.UIParameters params = (WLiveBannerMinimalCell.UIParameters) uiParams;

        if (checkIfLiveIsOn()) {

            // The header is made visible again because the off branch hides it, and the same cell
            // may be refreshed after the live changes state.
            view.mHeader.setText(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetItem.getWidgetId()));
            view.mHeader.setVisibility(View.VISIBLE);
            view.mTitle.setText(live.getTitle());
            view.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

            Bitmap defaultBitmap = DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb);
            // The same source and fallback go to mImage and mBackground, with the fallback bitmap
            // fetched separately for each load.
            DataManager.instance().loadItemImage(live.getSongImage(), view.mImage, defaultBitmap);
            Bitmap defaultBitmap2 = DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb);
            DataManager.instance().loadItemImage(live.getSongImage(), view.mBackground, defaultBitmap2);
        } else {
            view.mHeader.setVisibility(View.GONE);
            view.mTitle.setText(live.getTitle());
            view.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));

            Bitmap defaultBitmap = DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage);
            // When off air, the live-off image setting is both the image to load and, decoded by
            // getSettingsBitmap, its fallback, for both image views.
            DataManager.instance().loadItemImage(params.mLiveOffBackgroundImage, view.mImage, defaultBitmap);
            Bitmap defaultBitmap2 = DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage);
            DataManager.instance().loadItemImage(params.mLiveOffBackgroundImage, view.mBackground, defaultBitmap2);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLiveBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WLiveBannerMinimalCell view = (WLiveBannerMinimalCell)holder.itemView;
        view.initUI((WLiveBannerMinimalCell.UIParameters)params);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String screenId) {
        WLiveBannerMinimalCell.UIParameters params = new WLiveBannerMinimalCell.UIParameters();
        // Parameters are looked up by this widget's id, with screenId passed through unchanged.
        params.generateWidgetBannerParameters(screenId, widgetItem.getWidgetId());
        return params;
    }

    /**
     * Delegates to the base indicator. refreshCell reads the live record through it.
     */
    @Override
    public GBWidgetLive getObjectData() {
        return super.getObjectData();
    }
}
