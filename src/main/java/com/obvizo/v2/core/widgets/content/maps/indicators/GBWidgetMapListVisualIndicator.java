/*
 * Binds one map place into a visual list cell with a large image, a title, an info line and a
 * distance label. The info line comes from the widget's configured info template, with the place's
 * tags substituted in, or from the place address when no template is set. It is hidden when the
 * result is empty. Unlike the classic cell, the image is always loaded here, and getUIParameters
 * fills the cell's own UIParameters type instead of the generic widget parameters.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;

public class GBWidgetMapListVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapListVisualIndicator(GBWidgetItem widgetitem) {
        super(widgetitem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        // The base refresh runs first so the values below override it on the shared cell.
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        // The cast holds because getViewCell always returns a WMapListVisualCell.
        WMapListVisualCell cell = (WMapListVisualCell) holder.itemView;
        GBMaps place = getObjectData().getPlace();

        cell.mTitle.setText(place.getTitle());

        // The per-widget template string; when it has content, it replaces the address as the
        // source of the info line.
        final String infoContentValue = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId());
        // If a template is set, the result is place.replaceTagsInString(template); if the setting
        // is empty, the result is getAddress(). Either may still be empty, which the check below
        // handles.
        final String infos = Utils.isStringNonNull(infoContentValue) ? place.replaceTagsInString(infoContentValue) : place.getAddress();

        if (Utils.isStringNonNull(infos)) {
            cell.mAddressContainer.setVisibility(View.VISIBLE);
            cell.mAddressText.setText(infos);
        } else {
            cell.mAddressContainer.setVisibility(View.GONE);
        }

        // Distance needs both distance text on the place and the per-widget distance setting not
        // disabled.
        if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(place.getDistanceString());
        } else {
            // GONE, so the hidden label takes no space in the layout.
            cell.mDistance.setVisibility(View.GONE);
        }

        // The large density thumbnail is loaded on every bind, with the parameters' default bitmap
        // shown in its place; there is no thumbnail toggle in this cell.
        DataManager.instance().loadItemImage(place.getLargeThumbnailByDensity(), cell.mImage, parameters.mDefaultBitmap);

        manageBorders(cell, parameters);
        manageMargins(cell, parameters);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        ((WMapListVisualCell) holder.itemView).initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The cell's own UIParameters are filled by generateWidgetParameters_2, using the widget
        // id from the bound data rather than from widgetItem.
        WMapListVisualCell.UIParameters UIparameters = new WMapListVisualCell.UIParameters();
        UIparameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return UIparameters;
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap)super.getObjectData();
    }
}
