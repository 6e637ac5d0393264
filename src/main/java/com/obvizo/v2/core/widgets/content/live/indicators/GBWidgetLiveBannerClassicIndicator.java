/*
 * Binds a live-stream banner widget to a classic banner cell in a recycler list. getViewCell
 * creates the cell, getUIParameters builds its style values, initCell applies them, and
 * refreshCell fills the cell on each bind depending on whether the live is on. The casts in
 * initCell and refreshCell rely on the holder's view and the parameters coming from those same
 * methods.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell;

public class GBWidgetLiveBannerClassicIndicator extends GBWidgetLiveBannerBaseIndicator {

    public GBWidgetLiveBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int relativePosition) {
        super.refreshCell(holder, adapter, uiParams, position, relativePosition);

        // Assumes the holder view came from getViewCell and uiParams from getUIParameters. Any
        // other type throws ClassCastException.
        WLiveBannerClassicCell view = (WLiveBannerClassicCell)holder.itemView;

        GBLivePlus live = getObjectData().getLive();
        WLiveBannerClassicCell.UIParameters params = (WLiveBannerClassicCell.UIParameters) uiParams;

        // When on air, the duration view shows the content-type text. It is made visible again
        // because the off branch hides it on an earlier refresh of the same cell.
        if (checkIfLiveIsOn()) {

            view.mTitle.setText(live.getTitle());
            view.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            view.mDuration.setText(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            view.mDuration.setVisibility(View.VISIBLE);

            Bitmap defaultBitmap = DataManager.instance().getSettingsBitmap(params.mLiveDefaultThumb);
            DataManager.instance().loadItemImage(live.getSongImage(), view.mImage, defaultBitmap);
        } else {
            view.mTitle.setText(live.getTitle());
            view.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));
            view.mDuration.setVisibility(View.GONE);

            Bitmap defaultBitmap = DataManager.instance().getSettingsBitmap(params.mLiveOffBackgroundImage);
            // When off air, the live-off image setting is both the image to load and, decoded by
            // getSettingsBitmap, its fallback.
            DataManager.instance().loadItemImage(params.mLiveOffBackgroundImage, view.mImage, defaultBitmap);
        }

        int padding = view.getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // Sides with a border get full padding, the others half. Example: with padding 16 px and
        // no top border, top becomes 8, and bottom stays 16 if the bottom border shows.
        int topPadding = widgetItem.showBorderTop() ? padding : padding / 2;
        int bottomPadding = widgetItem.showBorderBottom() ? padding : padding / 2;
        view.setWidgetPadding(topPadding, padding, bottomPadding, padding);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLiveBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WLiveBannerClassicCell view = (WLiveBannerClassicCell)holder.itemView;
        view.initUI((WLiveBannerClassicCell.UIParameters)params);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String screenId) {
        WLiveBannerClassicCell.UIParameters params = new WLiveBannerClassicCell.UIParameters();
        // Banner parameters are looked up by this widget's id, with screenId passed through
        // unchanged.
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
