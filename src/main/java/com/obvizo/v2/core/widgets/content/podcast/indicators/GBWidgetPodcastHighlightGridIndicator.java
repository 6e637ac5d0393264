/*
 * Builds and fills a podcast highlight cell in one of two modes, a grid cell or an unegrid cell,
 * chosen by the PodcastHighlightGridType fixed at construction. getViewCell creates a
 * WPodcastHighlightGridCell for both modes and initCell applies the common parameters. refreshCell
 * sets text, background image, padding, alignment and image sizing, with the mode choosing the
 * thumbnail size, the side padding and whether the image is square. In grid mode the index
 * argument of refreshCell selects the column. getUIParameters returns
 * WPodcastHighlightGridUIParameters, which refreshCell casts back to for mDefaultBitmap and
 * mContentAlignGravity.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;

/**
 * Indicator for podcast highlight grid cell and unegrid cell layout
 */
public class GBWidgetPodcastHighlightGridIndicator extends GBWidgetPodcastBaseIndicator {


    /**
     * GRID_CELL uses the medium thumbnail, square images and per-column side padding. UNEGRID_CELL
     * uses the large thumbnail, a fixed image height and no side padding.
     */
    public enum PodcastHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL,
    }

    // Attributes
    private PodcastHighlightGridType gridType;

    /**
     * The grid type is set once here and read on every refresh, so one indicator never mixes the
     * two modes.
     */
    public GBWidgetPodcastHighlightGridIndicator(GBWidgetItem widgetItem, PodcastHighlightGridType gridType) {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters baseUIParameters) {
        final WPodcastHighlightGridCell cellContent = (WPodcastHighlightGridCell) viewHolder.itemView;
        cellContent.initUI((WidgetCommonBaseUIParameters) baseUIParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters baseUIParameters, int position, int index) {
        // index fills the slot the other indicators call relativePosition and goes to the base
        // refresh. Below, it also picks the column and feeds manageMargins.
        super.refreshCell(viewHolder, adapter, baseUIParameters, position, index);
        final WPodcastHighlightGridCell cellContent = (WPodcastHighlightGridCell) viewHolder.itemView;
        WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters uiParameters = (WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters) baseUIParameters;
        // Title
        cellContent.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());
        // Subtitle
        if (baseUIParameters.mShowInfos) {
            cellContent.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cellContent.getViewTextSubtitle().setText(getStrText());
        }
        else {
            cellContent.getViewTextSubtitle().setVisibility(View.GONE);
        }
        // Image Background
        if (baseUIParameters.mShowThumb) {
            // The image view is removed from the layout when mShowThumb is false; otherwise the
            // thumbnail size follows the grid type.
            cellContent.getViewImageBackground().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(gridType == PodcastHighlightGridType.GRID_CELL ?
                                                 getObjectData().getGbSound().getMediumThumbnailByDensity() :
                                                 getObjectData().getGbSound().getLargeThumbnailByDensity(),
                                                 cellContent.getViewImageBackground(), uiParameters.mDefaultBitmap);
        }
        else {
            cellContent.getViewImageBackground().setVisibility(View.GONE);
        }
        // Manage bottom Widget Margin
        final int bottomPadding = getObjectData().showBorderBottom() ?
                0 : cellContent.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        // bottomPadding is 0 when the data shows a bottom border, else the highlight bottom
        // margin. In grid mode, index 0 pads (0, 0, side, bottom) and index 1 pads (side, 0, 0,
        // bottom); any index other than 0 counts as the second column.
        if (gridType == PodcastHighlightGridType.GRID_CELL) {
            // First column pads on the right, the second on the left
            final int sidePadding = cellContent.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            if (index == 0) {
                cellContent.getWidgetContent().setPadding(0, 0, sidePadding, bottomPadding);
            }
            else {
                cellContent.getWidgetContent().setPadding(sidePadding, 0, 0, bottomPadding);
            }
        }
        else {
            cellContent.getWidgetContent().setPadding(0, 0, 0, bottomPadding);
        }

        // Manage Alignment
        cellContent.getViewLinearContainer().setGravity(uiParameters.mContentAlignGravity);
        // The mask keeps only the horizontal bits for the two text views. For example,
        // Gravity.CENTER, which is CENTER_VERTICAL | CENTER_HORIZONTAL, becomes CENTER_HORIZONTAL,
        // while the container above gets the full gravity.
        cellContent.getViewTextTitle().setGravity(uiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cellContent.getViewTextSubtitle().setGravity(uiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Unegrid uses a fixed image height, grid uses square images
        switch (gridType) {
            case UNEGRID_CELL:
                // Square sizing is turned off before the fixed unegrid height from the dimension
                // resource is applied.
                cellContent.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams uneGridImageParams = (FrameLayout.LayoutParams) cellContent.getViewImageBackground().getLayoutParams();
                uneGridImageParams.height = cellContent.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cellContent.getViewImageBackground().setLayoutParams(uneGridImageParams);
                cellContent.invalidate();
                break;
            case GRID_CELL:
            default:
                // GRID_CELL and any other value share this branch: square sizing is turned on and
                // the height goes back to WRAP_CONTENT, clearing any fixed height.
                cellContent.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams gridImageParams = (FrameLayout.LayoutParams) cellContent.getViewImageBackground().getLayoutParams();
                gridImageParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cellContent.getViewImageBackground().setLayoutParams(gridImageParams);
                cellContent.invalidate();
                break;
        }

        // The base manageMargins gets the column index and 2 here, where the list card indicator
        // passes 0, 1 and true. The final invalidate follows all the padding and size changes.
        manageMargins(cellContent, baseUIParameters, index, 2, false);
        cellContent.invalidate();
    }

    @Override
    public WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters getUIParameters(String sectionId) {
        WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters uiParameters = new WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters();
        // Uses generateWidgetParameters_2, not the banner variant used by the banner indicators.
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    /**
     * Returns the base data unchanged, declared as GBWidgetPodcast.
     */
    @Override
    public GBWidgetPodcast getObjectData() {
        return super.getObjectData();
    }
}
