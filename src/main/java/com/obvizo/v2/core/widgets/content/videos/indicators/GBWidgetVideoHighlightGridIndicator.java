/*
 * Fills one video cell of a highlight grid in one of two layouts chosen at construction. GRID_CELL
 * uses a medium thumbnail with square sizing and side padding that depends on the index.
 * UNEGRID_CELL uses a large thumbnail at a fixed height with no side padding. getUIParameters
 * builds a WVideoHighlightGridUIParameters, and refreshCell casts its parameters to that type, so
 * it must receive that object. A refresh sets texts, duration, author avatar and thumbnail, then
 * applies padding, gravity, image sizing and finally the base class margins.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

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
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoHighlightGridCell;

public class GBWidgetVideoHighlightGridIndicator extends WidgetBaseIndicator {

    public enum VideoHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * This is fixed for the indicator's lifetime and selects the thumbnail size, side padding and
     * image sizing in refreshCell.
     */
    private VideoHighlightGridType gridType;

    public GBWidgetVideoHighlightGridIndicator(GBWidgetItem widgetItem, VideoHighlightGridType gridTyp) {
        super(widgetItem);
        this.gridType = gridTyp;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoHighlightGridCell(context);
    }
    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WVideoHighlightGridCell cell = (WVideoHighlightGridCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }
    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int index) {
        super.refreshCell(viewHolder, adapter, parameters, position, index);
        WVideoHighlightGridCell cell = (WVideoHighlightGridCell) viewHolder.itemView;
        WVideoHighlightGridCell.WVideoHighlightGridUIParameters params = (WVideoHighlightGridCell.WVideoHighlightGridUIParameters) parameters;

        cell.getViewTextTitle().setText(getObjectData().getVideo().getTitle());
        // A view count below zero hides the infos line even when mShowInfos is set. The text uses
        // the mInfosContentType carried by the parameters rather than a setting looked up by
        // widget id.
        if (parameters.mShowInfos && getObjectData().getVideo().getNbViews() > -1) {
            cell.getViewTextInfos().setVisibility(View.VISIBLE);
            cell.getViewTextInfos().setText(getObjectData().getVideo().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters)parameters).mInfosContentType));
        } else
            cell.getViewTextInfos().setVisibility(View.GONE);

        // The duration needs both a positive length and a duration string that passes
        // Utils.isStringNonNull, so a zero length hides it.
        if (getObjectData().getVideo().getLength() > 0 && Utils.isStringNonNull(getObjectData().getVideo().getDuration())) {
            cell.getViewTextDuration().setVisibility(View.VISIBLE);
            cell.getViewTextDuration().setText(getObjectData().getVideo().getDuration());
        } else
            cell.getViewTextDuration().setVisibility(View.GONE);

        // Centered content shows the avatar above the title instead of beside it
        boolean isAboveTitleAlignement = (params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        // With Gravity.CENTER (0x11), the mask leaves 0x01, which is CENTER_HORIZONTAL, so the
        // avatar above is used, while LEFT keeps the side avatar. Both avatar views get an
        // explicit visibility on every refresh, so at most one shows, and both are hidden when
        // avatars are disabled.
        if (params.mEnableAuthorAvatar) {
            AuthorDefaultAvatarView authorAvatarView = isAboveTitleAlignement ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
            cell.getViewImageAvatar().setVisibility(isAboveTitleAlignement ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(isAboveTitleAlignement ? View.VISIBLE : View.GONE);
            authorAvatarView.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if (parameters.mShowThumb) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // GRID_CELL loads the medium thumbnail and UNEGRID_CELL the large one, with the
            // parameters' default bitmap as placeholder.
            DataManager.instance().loadItemImage(gridType == VideoHighlightGridType.GRID_CELL ? getObjectData().getVideo().getMediumThumbnailByDensity() : getObjectData().getVideo().getLargeThumbnailByDensity(), cell.getViewImageBackground(), params.mDefaultBitmap);
        } else
            cell.getViewImageBackground().setVisibility(View.GONE);


        // Bottom padding is zero when the data shows a bottom border; otherwise it is the
        // highlight bottom-margin dimension.
        int paddingBottomInPix = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        if (gridType == VideoHighlightGridType.GRID_CELL) {
            int marginSide = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // The cell at index 0 pads only its right side and any other index pads only its left.
            // Two neighbouring cells at index 0 and 1 therefore leave 2 × marginSide between them
            // and nothing at the outer edges.
            if(index == 0)
                cell.getWidgetContent().setPadding(0, 0, marginSide, paddingBottomInPix);
            else
                cell.getWidgetContent().setPadding(marginSide, 0, 0, paddingBottomInPix);
        } else {
            cell.getWidgetContent().setPadding(0, 0, 0, paddingBottomInPix);
        }

        // The container takes the full gravity, while the title and infos keep only its horizontal
        // part, so CENTER becomes CENTER_HORIZONTAL for the text.
        cell.getViewLinearContainer().setGravity(params.mContentAlignGravity);
        cell.getViewTextTitle().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewTextInfos().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);


        // Both branches set the square flag and the height, so no earlier sizing survives a
        // refresh. UNEGRID_CELL turns square sizing off and uses a fixed height dimension, while
        // GRID_CELL turns it on with WRAP_CONTENT height.
        switch (gridType) {
            case UNEGRID_CELL:
                cell.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams lpUnegrid = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpUnegrid.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lpUnegrid);
                cell.invalidate();
                break;
            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams lDefault = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lDefault.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lDefault);
                cell.invalidate();
                break;
        }


        // The base class margins are applied after the padding above, with the cell's index, the
        // literal 2 and false.
        manageMargins(cell, parameters, index, 2, false);
        cell.invalidate();
    }

    @Override
    public WVideoHighlightGridCell.WVideoHighlightGridUIParameters getUIParameters(String sectionId) {
        WVideoHighlightGridCell.WVideoHighlightGridUIParameters params = new WVideoHighlightGridCell.WVideoHighlightGridUIParameters();
        // The widget id comes from the object data rather than from widgetItem.
        params.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return params;
    }

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }

}
