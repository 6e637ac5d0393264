/*
 * Binds one map place into a highlight grid cell, in either a two-column grid variant or a single
 * wide variant chosen at construction. getViewCell creates the WMapHighlightGridCell,
 * getUIParameters builds WMapHighlightGridUIParameters, and initCell passes them to the cell.
 * refreshCell fills the title, subtitle, distance and background image. It then sets the padding,
 * the content alignment and the image sizing according to the grid type. Last, it calls the base
 * manageMargins for two columns. The gridType field is the only state of its own, and it drives
 * the thumbnail size, the padding sides and the image sizing.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;

public class GBWidgetMapHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL gets medium thumbnails, square images and side padding that depends on the column.
     * UNEGRID_CELL gets large thumbnails, a fixed image height and bottom padding only.
     */
    public enum MapHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set once in the constructor and read on every refresh.
     */
    private MapHighlightGridType gridType;

    public GBWidgetMapHighlightGridIndicator(GBWidgetItem item, MapHighlightGridType type){
        super(item);

        this.gridType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder cell, CommonListCellBaseUIParameters uiParameters) {
        ((WMapHighlightGridCell) cell.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder cell, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int itemIndex) {
        super.refreshCell(cell, adapter, uiParameters, position, itemIndex);

        WMapHighlightGridCell highlightGridCell = (WMapHighlightGridCell) cell.itemView;
        // This cast expects the parameters built by getUIParameters, since mDefaultBitmap and
        // mContentAlignGravity are read from them.
        WMapHighlightGridCell.WMapHighlightGridUIParameters cellUiParameters = (WMapHighlightGridCell.WMapHighlightGridUIParameters) uiParameters;
        
        highlightGridCell.getViewTextTitle().setText(getObjectData().getPlace().getTitle());

        // The subtitle needs both mShowInfos and a non-null address. Otherwise it is removed with
        // GONE and takes no space.
        if (uiParameters.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            highlightGridCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            highlightGridCell.getViewTextSubtitle().setText(getObjectData().getPlace().getAddress());
        } else {
            highlightGridCell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // When distance is hidden, the whole distance container is removed, not just its text.
        if (Utils.isStringNonNull(getObjectData().getPlace().getDistanceString())&& !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            highlightGridCell.getViewContainerDistance().setVisibility(View.VISIBLE);
            highlightGridCell.getViewTextDistanceTxt().setText(getObjectData().getPlace().getDistanceString());
        } else {
            highlightGridCell.getViewContainerDistance().setVisibility(View.GONE);
        }

        if (uiParameters.mShowThumb) {
            highlightGridCell.getViewImageBackground().setVisibility(View.VISIBLE);

            // For example, a GRID_CELL loads the medium thumbnail and an UNEGRID_CELL loads the
            // large one.
            String currentThumbSize = (gridType == MapHighlightGridType.GRID_CELL) ? getObjectData().getPlace().getMediumThumbnailByDensity() : getObjectData().getPlace().getLargeThumbnailByDensity();

            DataManager.instance().loadItemImage(currentThumbSize, highlightGridCell.getViewImageBackground(), cellUiParameters.mDefaultBitmap);
        } else {
            highlightGridCell.getViewImageBackground().setVisibility(View.GONE);
        }

        //Manage Margins
        int marginBottom = 0;

        //Margin only if the borders are not existed
        if(!getObjectData().showBorderBottom()){
            // The bottom margin is applied only when the data shows no bottom border, so that the
            // border and the margin do not both add space.
            marginBottom = highlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }

        if(gridType == MapHighlightGridType.GRID_CELL) {
            //Margins left and right
            int sideMargins = highlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // Item index 0 is padded on its right and any other index on its left, so the gap sits
            // between the two columns. For example, index 1 gets (sideMargins, 0, 0,
            // marginBottom).
            if (itemIndex == 0)
                highlightGridCell.getWidgetContent().setPadding(0, 0, sideMargins, marginBottom);
            else
                highlightGridCell.getWidgetContent().setPadding(sideMargins, 0, 0, marginBottom);
        }
        else
            //apply the padding bottom at content
            highlightGridCell.getWidgetContent().setPadding(0, 0, 0, marginBottom);


        //Manage Alignment (right, center, left)
        highlightGridCell.getViewLinearContainer().setGravity(cellUiParameters.mContentAlignGravity);
        // Title and subtitle take only the horizontal part of the gravity. For example, CENTER
        // (0x11) masked with HORIZONTAL_GRAVITY_MASK (0x07) gives CENTER_HORIZONTAL (0x01).
        highlightGridCell.getViewTextTitle().setGravity(cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        highlightGridCell.getViewTextSubtitle().setGravity(cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Both branches set the square flag and the height, so the image sizing a reused view had
        // from an earlier bind is always overwritten.
        switch (gridType){
            case UNEGRID_CELL:
                //Manage the image background size for Unegrid
                highlightGridCell.getViewImageBackground().setSquareSizeEnabled(false);
                // params is declared in this case and reused in the default case, because all
                // cases of a switch share one scope.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) highlightGridCell.getViewImageBackground().getLayoutParams();
                // The unegrid height comes from a fixed dimension resource, since square sizing is
                // turned off.
                params.height = highlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                highlightGridCell.getViewImageBackground().setLayoutParams(params);
                highlightGridCell.invalidate();
                break;

            default:
                //gridcell enables square size for the image background
                highlightGridCell.getViewImageBackground().setSquareSizeEnabled(true);
                params = (FrameLayout.LayoutParams) highlightGridCell.getViewImageBackground().getLayoutParams();
                // WRAP_CONTENT lets the enabled square sizing decide the image height.
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                highlightGridCell.getViewImageBackground().setLayoutParams(params);
                highlightGridCell.invalidate();
                break;
        }

        //two columns
        manageMargins(highlightGridCell, uiParameters, itemIndex, 2, false);
        // A final invalidate runs after all padding, gravity and layout changes have been made.
        highlightGridCell.invalidate();
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public WMapHighlightGridCell.WMapHighlightGridUIParameters getUIParameters(String sectionId) {
        WMapHighlightGridCell.WMapHighlightGridUIParameters parameters = new WMapHighlightGridCell.WMapHighlightGridUIParameters();
        // The widget id is taken from the data object here, not from widgetItem.
        parameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return parameters;
    }
    
}
