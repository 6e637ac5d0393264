/*
 * Binds one map place into a polaroid-style banner cell. getViewCell creates the
 * WMapBannerPolaroidCell, getUIParameters builds its UIParameters for the section and widget, and
 * initCell applies them to the cell. refreshCell fills the header, title, address and distance
 * from the GBMaps place, like the minimal banner does. Unlike that banner, it shows the background
 * image only when a large thumbnail string exists, passes no default bitmap, and does not touch
 * borders, margins or dividers. The casts in refreshCell rely on the view and parameters coming
 * from this class.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerPolaroidCell;

public class GBWidgetMapBannerPolaroidIndicator extends WidgetBaseIndicator {

    public GBWidgetMapBannerPolaroidIndicator(GBWidgetItem item){
        super(item);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnIndex) {
        super.refreshCell(holder, adapter, parameters, position, columnIndex);

        WMapBannerPolaroidCell cell = (WMapBannerPolaroidCell) holder.itemView;
        GBMaps object = getObjectData().getPlace();
        WMapBannerPolaroidCell.UIParameters params = (WMapBannerPolaroidCell.UIParameters) parameters;

        if (params.mShowText) {
            cell.mHeader.setVisibility(View.VISIBLE);
            // The text template is read from the widget settings by widget id, and the place's
            // tags are then substituted into it.
            final String textType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId());
            cell.mHeader.setText(object.replaceTagsInString(textType));
        } else {
            cell.mHeader.setVisibility(View.GONE);
        }

        cell.mTitle.setText(object.getTitle());

        // When mShowInfos is false the whole address container is removed with GONE, so it takes
        // no space.
        if (params.mShowInfos) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mAddress.setText(object.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // Distance needs both a valid distance string and distances enabled for this widget.
        // INVISIBLE keeps its layout slot when it is hidden.
        if (Utils.isStringValid(object.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(object.getDistanceString());
        } else {
            cell.mDistance.setVisibility(View.INVISIBLE);
        }

        // When isStringNonNull accepts the large thumbnail, the background is shown and loaded
        // without a default bitmap. Otherwise the background view is set to GONE, so the cell
        // takes only the height of its text.
        if (Utils.isStringNonNull(object.getLargeThumbnailByDensity())) {
            cell.mBackground.setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(object.getLargeThumbnailByDensity(), cell.mBackground, null);
        } else {
            cell.mBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapBannerPolaroidCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        ((WMapBannerPolaroidCell) holder.itemView).initUI((WMapBannerPolaroidCell.UIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapBannerPolaroidCell.UIParameters params = new WMapBannerPolaroidCell.UIParameters();
        // Uses the same generator as the other banner parameters, keyed by section id and widget
        // id.
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }
    
}
