/*
 * Binds one photo item to an image-only grid cell laid out two per row. refreshCell loads the
 * photo image and applies borders and margins with a column count of 2. The border overrides keep
 * the left border only on the first column and the right border only on the last, on top of what
 * the base class allows. getUIParameters reuses the edge-to-edge parameter type for this grid
 * cell.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListGridCell;

public class GBWidgetPhotoListGridIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoListGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPhotoListGridCell(context);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // This returns the edge-to-edge parameter type even though the cell is a
        // WPhotoListGridCell; initCell only needs it to be a WidgetCommonBaseUIParameters and
        // throws ClassCastException otherwise.
        WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters uiParameters = new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters();
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WPhotoListGridCell cell=(WPhotoListGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int indexInRow) {
        super.refreshCell(holder, adapter, parameters, position, indexInRow);
        WPhotoListGridCell cell=(WPhotoListGridCell) holder.itemView;
        // Only the image is bound here, using the default bitmap from the parameters.
        DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getImageView(),parameters.mDefaultBitmap);
        manageBorders(cell,parameters,indexInRow,2);
        manageMargins(cell,parameters,indexInRow,2);
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParams, int position, int columns) {
        // Both conditions must hold: with 2 columns, index 0 keeps a left border whenever the base
        // allows one, and index 1 never gets one.
        return super.showLeftBorder(uiParams, position, columns) && (position == 0);
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParams, int position, int columns) {
        // With 2 columns, columns-1 is 1, so only index 1 can show a right border; with a column
        // count of 1, index 0 would qualify.
        return super.showRightBorder(uiParams, position, columns) && (position == columns-1);
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }

}
