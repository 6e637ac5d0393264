/*
 * Binds one map place into a minimal banner cell in a recycler list. getViewCell creates the
 * WMapBannerMinimalCell, getUIParameters builds that cell's UIParameters from the section id and
 * this widget's id, and initCell hands those parameters to the cell. refreshCell then fills the
 * cell from the GBMaps place held by the widget data. It casts both the holder's view and the
 * parameters to the minimal-cell types, so it relies on them having come from this class's own
 * getViewCell and getUIParameters.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerMinimalCell;

public class GBWidgetMapBannerMinimalIndicator extends WidgetBaseIndicator {
    
    public GBWidgetMapBannerMinimalIndicator(GBWidgetItem item){
        super(item);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnIndex) {
        // The base refresh runs first, and every view set below then overwrites whatever a reused
        // cell showed for an earlier item.
        super.refreshCell(holder, adapter, parameters, position, columnIndex);

        WMapBannerMinimalCell cell = (WMapBannerMinimalCell) holder.itemView;
        GBMaps object = getObjectData().getPlace();
        WMapBannerMinimalCell.UIParameters params = (WMapBannerMinimalCell.UIParameters) parameters;

        if (params.mShowText) {
            cell.mHeader.setVisibility(View.VISIBLE);
            // The header text is the widget's configured text template, with the place's tags
            // substituted by replaceTagsInString.
            cell.mHeader.setText(object.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId())));
        } else {
            cell.mHeader.setVisibility(View.GONE);
        }

        cell.mTitle.setText(object.getTitle());

        if (params.mShowInfos) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mAddress.setText(object.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // Distance shows only when the place has a valid distance string and distances are not
        // disabled for this widget. Otherwise INVISIBLE, rather than GONE, keeps the space the
        // view takes in the layout.
        if (Utils.isStringValid(object.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(object.getDistanceString());
        } else {
            cell.mDistance.setVisibility(View.INVISIBLE);
        }

        // The extra-large thumbnail fills the background, and the parameters' default bitmap is
        // passed along to the loader.
        DataManager.instance().loadItemImage(object.getXLargeThumbnailByDensity(), cell.mBackground, parameters.mDefaultBitmap);

        // Borders are applied before margins, both from the same parameters the cell was
        // initialised with.
        manageBorders(cell, parameters);
        manageMargins(cell, parameters);

        //enable always bottom divider
        cell.showBottomDivider(true);
        
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        ((WMapBannerMinimalCell) holder.itemView).initUI((WMapBannerMinimalCell.UIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapBannerMinimalCell.UIParameters params = new WMapBannerMinimalCell.UIParameters();
        // Parameters are generated from both the section id and this widget's id.
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }
    
}
