/*
 * Binds one map place into a card-style list cell whose card variant is fixed per indicator.
 * getViewCell creates the WMapListCardCell. initCell applies the parameters from getUIParameters
 * and then sets the card view type given to the constructor. refreshCell fills the title, the
 * templated text, the address, the distance and the thumbnail, and then applies the base border
 * and margin handling. Hidden text views use INVISIBLE, so the card keeps the same layout whether
 * or not they show.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;

public class GBWidgetMapListCardIndicator extends WidgetBaseIndicator {

    /**
     * Given at construction and passed unchanged to each cell in initCell.
     */
    private WMapListCardCell.CardViewType cardViewType;

    public GBWidgetMapListCardIndicator(GBWidgetItem item, WMapListCardCell.CardViewType cardViewType){
        super(item);

        this.cardViewType = cardViewType;
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnIndex) {
        super.refreshCell(holder, adapter, parameters, position, columnIndex);

        WMapListCardCell cell = (WMapListCardCell) holder.itemView;
        GBMaps object = getObjectData().getPlace();

        // The title is made visible explicitly, so a reused cell always shows it.
        cell.getViewTextTitle().setVisibility(View.VISIBLE);
        cell.getViewTextTitle().setText(object.getTitle());

        // The templated text is built before the mShowText check, so it is computed even when the
        // subtitle stays hidden.
        String textInfos = object.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if (((WMapListCardCell.UIParameters) parameters).mShowText) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(textInfos);
        } else {
            // INVISIBLE keeps the subtitle's layout space when it is hidden.
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        if (parameters.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            cell.viewContainerAddress.setVisibility(View.VISIBLE);
            cell.viewTextAddress.setText(getObjectData().getPlace().getAddress());
        } else {
            // The address text is cleared before hiding, so a reused cell keeps no earlier place's
            // address in the hidden view.
            cell.viewTextAddress.setText("");
            cell.viewContainerAddress.setVisibility(View.INVISIBLE);
        }

        // Distance appears only with a valid distance string and distances enabled for this
        // widget.
        if (Utils.isStringValid(object.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            cell.viewTextDistance.setVisibility(View.VISIBLE);
            cell.viewTextDistance.setText(object.getDistanceString());
        } else {
            cell.viewTextDistance.setVisibility(View.INVISIBLE);
        }

        // The extra-large thumbnail is loaded with no default bitmap.
        DataManager.instance().loadItemImage(object.getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), null);

        // Borders are applied before margins, both from the same parameters.
        manageBorders(cell, parameters);
        manageMargins(cell, parameters);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WMapListCardCell cell = (WMapListCardCell) holder.itemView;

        cell.initUI((WMapListCardCell.UIParameters)parameters);
        // The card type is set after initUI, on each newly created cell.
        cell.setCurrentCardViewType(cardViewType);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapListCardCell.UIParameters params = new WMapListCardCell.UIParameters();
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }
    
}
