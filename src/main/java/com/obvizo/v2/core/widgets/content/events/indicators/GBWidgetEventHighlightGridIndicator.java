/*
 * Renders an event into a highlight grid cell in one of two layouts chosen at construction.
 * refreshCell sets title, date bullet and time. It loads a medium thumbnail for GRID_CELL or a
 * large one for UNEGRID_CELL. It then applies padding, content alignment and image sizing, and
 * finishes with the base manageMargins helper. Centred alignment moves the date into the container
 * above the text. UNEGRID_CELL swaps the square image for a fixed-height one, and every branch
 * resets the values it changes so reused cells stay consistent.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventHighlightGridCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Indicator for event highlight grid widgets (GRID_CELL / UNEGRID_CELL)
 *
 */
public class GBWidgetEventHighlightGridIndicator extends WidgetEventBaseIndicator
{
    /**
     * The choice controls thumbnail size, side padding and whether the background image is kept
     * square.
     */
    public enum EventHighlightGridType
    {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set once in the constructor and read on every refreshCell call.
     */
    private EventHighlightGridType gridType;

    public GBWidgetEventHighlightGridIndicator(GBWidgetItem widgetItem, EventHighlightGridType gridType)
    {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WEventHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        ((WEventHighlightGridCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition)
    {
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, relativePosition);

        WEventHighlightGridCell cellView = (WEventHighlightGridCell) holder.itemView;
        // uiParameters must be the WEventHighlightGridUIParameters built by getUIParameters, since
        // alignment and default bitmap are read from it.
        WEventHighlightGridCell.WEventHighlightGridUIParameters parameters = (WEventHighlightGridCell.WEventHighlightGridUIParameters) uiParameters;

        // TITLE
        cellView.getViewTextTitle().setText(getObjectData().getGbEvent().getTitle());

        // DATE BULLET
        cellView.setDateText(dayEvent, monthEvent, timeText,
                (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) && getObjectData().getGbEvent().isAllDay());


        // TIME
        if (Utils.isStringNonNull(eventTime))
        {
            // The subtitle view carries the event time and collapses when the inherited eventTime
            // is empty.
            cellView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cellView.getViewTextSubtitle().setText(eventTime);
        }
        else
        {
            cellView.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // GRID_CELL takes the medium thumbnail; any other type, that is UNEGRID_CELL, takes the
        // large one.
        DataManager.instance().loadItemImage((gridType == EventHighlightGridType.GRID_CELL) ?
                        getObjectData().getGbEvent().getMediumThumbnailByDensity()
                        : getObjectData().getGbEvent().getLargeThumbnailByDensity(), cellView.getViewImageBackground(),
                parameters.mDefaultBitmap);

        // Manage margins
        int bottomMargin = getObjectData().showBorderBottom() ?
                0 : cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        // A bottom border removes the bottom padding; otherwise it comes from the highlight cell
        // margin dimension.
        if (gridType == EventHighlightGridType.GRID_CELL)
        {
            // Manage sides margins
            int sideMargin = cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // Position 0 gets padding only on the right and every other position only on the left.
            // In a two-column row, the sideMargin on each cell forms the gap between them.
            if (relativePosition == 0)
            {
                cellView.getWidgetContent().setPadding(0, 0, sideMargin, bottomMargin);
            }
            else
            {
                cellView.getWidgetContent().setPadding(sideMargin, 0, 0, bottomMargin);
            }
        }
        else
        {
            // UNEGRID_CELL gets no side padding, only the bottom value computed above.
            cellView.getWidgetContent().setPadding(0, 0, 0, bottomMargin);
        }

        // Manage alignment
        cellView.getViewLinearContainer().setGravity(parameters.mContentAlignGravity);
        // The container takes the full gravity, but title and subtitle take only the horizontal
        // bits. For example, CENTER gives them CENTER_HORIZONTAL and LEFT|TOP gives them LEFT.
        cellView.getViewTextTitle().setGravity(parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cellView.getViewTextSubtitle().setGravity(parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Only a horizontal part equal to CENTER_HORIZONTAL uses the date container above the
        // text; any other alignment shows the side date container.
        if ((parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
        {
            cellView.getViewContainerDateAbove().setVisibility(View.VISIBLE);
            cellView.getViewContainerDate().setVisibility(View.GONE);
        }
        else
        {
            cellView.getViewContainerDateAbove().setVisibility(View.GONE);
            cellView.getViewContainerDate().setVisibility(View.VISIBLE);
        }

        switch (gridType)
        {
            case UNEGRID_CELL:
                // The unegrid image drops square sizing and takes a fixed pixel height from a
                // dimension resource.
                cellView.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams paramsImage = (FrameLayout.LayoutParams) cellView.getViewImageBackground().getLayoutParams();
                paramsImage.height = cellView.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cellView.getViewImageBackground().setLayoutParams(paramsImage);
                cellView.invalidate();
                break;

            default:
                // The default branch restores square sizing and WRAP_CONTENT height, undoing the
                // unegrid settings on a reused view.
                cellView.getViewImageBackground().setSquareSizeEnabled(true);
                paramsImage = (FrameLayout.LayoutParams) cellView.getViewImageBackground().getLayoutParams();
                paramsImage.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cellView.getViewImageBackground().setLayoutParams(paramsImage);
                cellView.invalidate();
                break;
        }

        // Manage "magic" margins
        manageMargins(cellView, uiParameters, relativePosition, 2, false);
        // The cell is invalidated again after manageMargins has applied its changes.
        cellView.invalidate();
    }

    @Override
    public WEventHighlightGridCell.WEventHighlightGridUIParameters getUIParameters(String sectionId)
    {
        WEventHighlightGridCell.WEventHighlightGridUIParameters uiParameters =
                new WEventHighlightGridCell.WEventHighlightGridUIParameters();
        // The parameters are generated from the section id and the wrapped item's widget id.
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());

        return uiParameters;
    }

    @Override
    public GBWidgetEvent getObjectData()
    {
        return super.getObjectData();
    }
}
