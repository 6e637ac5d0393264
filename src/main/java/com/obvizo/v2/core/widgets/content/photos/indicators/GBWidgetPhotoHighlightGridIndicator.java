/*
 * Binds one photo item to a highlight grid cell that can show a title, an info line, an author
 * avatar and a background thumbnail. The PhotoHighlightGridType given at construction chooses the
 * layout. getViewCell and getUIParameters produce the WCommonAvatarHighglightGridCell and its
 * parameter object, and initCell applies those parameters. refreshCell casts both back, binds the
 * data, decides which views are visible, and sizes and pads the cell. GRID_CELL gives square
 * images and side padding that depends on indexInRow, while UNEGRID_CELL gives a fixed image
 * height and no side padding.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

public class GBWidgetPhotoHighlightGridIndicator extends WidgetBaseIndicator {
    public enum PhotoHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }
    /**
     * Fixed for the indicator's life and must be non-null: the switch in refreshCell throws
     * NullPointerException on a null enum, while the == checks would route null to the
     * UNEGRID_CELL padding branch.
     */
    private PhotoHighlightGridType gridType;


    public GBWidgetPhotoHighlightGridIndicator(GBWidgetItem widgetItem, PhotoHighlightGridType gridType) {
        super(widgetItem);
        this.gridType=gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonAvatarHighglightGridCell(context);
    }


    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String sectionId) {
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters uiParameters=new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters();
        uiParameters.generateWidgetParameters_2(sectionId,getObjectData().getWidgetId());
        return uiParameters;
    }



    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WCommonAvatarHighglightGridCell cell=(WCommonAvatarHighglightGridCell)holder.itemView;

        cell.initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int indexInRow) {
        super.refreshCell(holder, adapter, parameters, position, indexInRow);
        WCommonAvatarHighglightGridCell cell=(WCommonAvatarHighglightGridCell) holder.itemView;
        // This is the same object as parameters, cast to the subtype so the avatar, gravity and
        // default-bitmap fields can be read; it must be the type that getUIParameters returns.
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters uiParams = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters)parameters;

        // The title text
        cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

        // The infos text
        if(parameters.mShowInfos) {
            cell.getInfosTextView().setVisibility(View.VISIBLE);
            // The info line's format comes from mInfosContentType on the parameters, whereas the
            // edge-to-edge indicator reads it from WidgetsSettings.
            cell.getInfosTextView().setText(getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters)parameters).mInfosContentType));
        } else {
            cell.getInfosTextView().setVisibility(View.GONE);
        }

        // Avatar image
        boolean aboveTitleAvatar = (uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        if(uiParams.mEnableAuthorAvatar) {
            cell.getViewImageAvatar().setVisibility(View.VISIBLE);
            AuthorDefaultAvatarView avatar = aboveTitleAvatar ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();

            // Exactly one of the two avatar views ends up visible, and setAvatarUI fills only that
            // one.
            cell.getViewImageAvatar().setVisibility(aboveTitleAvatar ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(aboveTitleAvatar ? View.VISIBLE : View.GONE);

            avatar.setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
        } else {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        // Thumb
        if(parameters.mShowThumb) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage((gridType == PhotoHighlightGridType.GRID_CELL) ? getObjectData().getGbPhoto().getPhotoImage().getUrl():getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImageBackground(), uiParams.mDefaultBitmap);
        } else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // View stuff
        int bottomPadding = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        // Any gridType other than GRID_CELL takes the else branch and gets bottom padding only.
        if(gridType == PhotoHighlightGridType.GRID_CELL)
        {
            int sidePadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

            // The left cell pads only its right side and the other cell only its left, so the gap
            // between two cells in a row is twice sidePadding while the outer edges stay flush.
            if(indexInRow == 0) // Left cell
            {
                cell.getWidgetContent().setPadding(0, 0, sidePadding, bottomPadding);
            }
            else // Right cell
            {
                cell.getWidgetContent().setPadding(sidePadding, 0, 0, bottomPadding);
            }
        }
        else
            cell.getWidgetContent().setPadding(0, 0, 0, bottomPadding);

        cell.getViewLinearContainer().setGravity(uiParams.mContentAlignGravity);
        // The container takes the full gravity, but the two text views take only its horizontal
        // part, so the text lines get left, centre or right alignment alone.
        cell.getViewTextTitle().setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getInfosTextView().setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        switch (gridType)
        {
            case UNEGRID_CELL:
                // Square sizing is turned off here, and the image height is set to a fixed
                // dimension instead.
                cell.getViewImageBackground().setSquareSizeEnabled(false);
                // The layout params are changed in place and then set again, because
                // setLayoutParams is what makes the view request a new layout.
                FrameLayout.LayoutParams imageParams2 = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                imageParams2.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(imageParams2);

                cell.invalidate();
                break;

            case GRID_CELL:
            // Any other value falls through to the square GRID_CELL sizing.
            default:
                // Square sizing is turned on, and the height goes back to WRAP_CONTENT, which also
                // undoes any fixed height left in these layout params.
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(imageParams);

                cell.invalidate();
        }

        // Margins only, no borders on this style
        manageMargins(cell,parameters,indexInRow,2,false);

        cell.invalidate();
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }
}
