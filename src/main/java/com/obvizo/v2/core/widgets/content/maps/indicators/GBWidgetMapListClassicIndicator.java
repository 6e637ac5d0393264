/*
 * Binds one map place into a classic list cell: title, an optional address row and a distance
 * label, all read from the place inside the item's GBWidgetMap data. getViewCell creates the cell,
 * and initCell styles it with the parameters that getUIParameters builds. refreshCell then refills
 * the cell on each bind and finishes with the base class's border and margin handling. Distance
 * goes into one of two labels depending on whether thumbnails are shown. It is hidden whenever the
 * place has no distance text or the widget's settings disable it.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;

public class GBWidgetMapListClassicIndicator extends WidgetBaseIndicator {

    /**
     * Keeps the widget item whose id is used to look up per-widget settings during refresh.
     */
    public GBWidgetMapListClassicIndicator(GBWidgetItem widgetitem) {
        super(widgetitem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        // The base refresh runs first, so the place values set below win over anything it writes
        // to the same cell.
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        // The cast holds because getViewCell always returns a WMapListClassicCell for this
        // indicator.
        WMapListClassicCell cell = (WMapListClassicCell) holder.itemView;
        GBMaps place = getObjectData().getPlace();

        cell.mTitle.setText(place.getTitle());

        // With no address text the whole address row is GONE rather than shown empty, so the cell
        // shrinks.
        if (Utils.isStringNonNull(place.getAddress())) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(place.getAddress());
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // With a thumbnail the distance goes on the label over the image; without one it moves to
        // the label that is used when there is no image.
        if(parameters.mShowThumb) {
            DataManager.instance().loadItemImage(place.getMediumThumbnailByDensity(), cell.mImage, parameters.mDefaultBitmap);
            // Distance shows only when the place has distance text and the per-widget setting does
            // not turn distance off; both branches apply the same test.
            if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
                cell.mImageDistance.setVisibility(View.VISIBLE);
                cell.mImageDistance.setText(place.getDistanceString());
            } else {
                // INVISIBLE keeps the space of the view in the layout
                cell.mImageDistance.setVisibility(View.INVISIBLE);
            }
        } else {
            if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
                cell.mNoImageDistance.setVisibility(View.VISIBLE);
                cell.mNoImageDistance.setText(place.getDistanceString());
            } else {
                // GONE frees the space of the view in the layout
                cell.mNoImageDistance.setVisibility(View.GONE);
            }
        }

        // The base class applies borders and margins from the same parameters once the content is
        // set.
        manageBorders(cell, parameters);
        manageMargins(cell, parameters);

        // Force display bottom border
        cell.showBottomDivider(true);
    }

    /**
     * Each call builds a new cell; initCell and refreshCell cast holder.itemView back to this
     * exact type.
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        ((WMapListClassicCell) holder.itemView).initUI((WidgetCommonBaseUIParameters)parameters);
    }

    /**
     * Builds the generic widget parameters from the section id and this widget's id; initCell
     * casts them back to WidgetCommonBaseUIParameters.
     */
    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    /**
     * Narrows the stored data to GBWidgetMap so refreshCell can reach the place; data of any other
     * type would throw ClassCastException here.
     */
    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap)super.getObjectData();
    }
}
