/*
 * Fills a shared avatar highlight grid cell from one article in one of two layouts, fixed by the
 * gridType given to the constructor. GRID_CELL uses the medium thumbnail and a square image, with
 * side padding that depends on whether relativePosition is 0. UNEGRID_CELL uses the large
 * thumbnail, a fixed image height and no side padding. The content gravity decides whether the
 * avatar sits above or beside the text and aligns the text views. getUIParameters reads the widget
 * id from getObjectData rather than widgetItem, so it needs the article data to be available when
 * it is called.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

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
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

public class GBWidgetArticleHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL is the square layout. Any other value takes the fixed-height UNEGRID_CELL path in
     * refreshCell.
     */
    public enum ArticleHighlightGridType{
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * This is set only in the constructor. refreshCell reads it to choose the thumbnail size, the
     * padding and the image sizing.
     */
    private ArticleHighlightGridType gridType;

    public GBWidgetArticleHighlightGridIndicator(GBWidgetItem widgetItem, ArticleHighlightGridType gridType) {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup parent) {
        return new WCommonAvatarHighglightGridCell(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewholder, CommonListCellBaseUIParameters parameters) {
        ((WCommonAvatarHighglightGridCell)viewholder.itemView).initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewholder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewholder, adapter, parameters, position, relativePosition);
        final WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) viewholder.itemView;
        // This cast requires the parameters to come from getUIParameters below, otherwise a
        // ClassCastException is thrown.
        final WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters cellParameters = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters) parameters;

        //Set Title
        cell.getViewTextTitle().setText(getObjectData().getArticle().getTitle());

        //Set Subtitle
        if(parameters.mShowInfos){
            cell.getInfosTextView().setVisibility(View.VISIBLE);
            // The infos content type comes from the parameters object here, whereas the banner
            // indicators read it from WidgetsSettings.
            cell.getInfosTextView().setText(getObjectData().getArticle().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters)parameters).mInfosContentType));
        }else{
            cell.getInfosTextView().setVisibility(View.GONE);
        }

        // HORIZONTAL_GRAVITY_MASK is 0x07. CENTER (0x11) masks to 0x01, which equals
        // CENTER_HORIZONTAL, so the avatar goes above. LEFT (0x03) masks to 0x03, so the avatar
        // goes beside.
        boolean isAvatarAbove = (cellParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        //Set Avatar
        if(cellParameters.mEnableAuthorAvatar) {
            // Only the chosen avatar view receives the author data, and the other one is hidden.
            AuthorDefaultAvatarView authorDefaultAvatarView = isAvatarAbove ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
            cell.getViewImageAvatar().setVisibility(isAvatarAbove ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(isAvatarAbove ? View.VISIBLE : View.GONE);
            authorDefaultAvatarView.setAvatarUI(getObjectData().getArticle().getAuthorAvatarUrl(), getObjectData().getArticle().getAuthor());
        } else {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        //Set Image
        if(parameters.mShowThumb) {

            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // GRID_CELL loads the medium thumbnail and every other type loads the large one, both
            // with the parameters' default bitmap.
            DataManager.instance().loadItemImage(
                    gridType == ArticleHighlightGridType.GRID_CELL ? getObjectData().getArticle().getMediumThumbnailByDensity() : getObjectData().getArticle().getLargeThumbnailByDensity(),
                    cell.getViewImageBackground(),
                    cellParameters.mDefaultBitmap
            );

        } else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        //Margin bottom
        int margeBtMin = getObjectData().showBorderBottom() ? 0 :
                cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        //Paddings
        if(gridType == ArticleHighlightGridType.GRID_CELL) {
            // The bottom padding, margeBtMin, is 0 when the article data shows a bottom border,
            // and otherwise the highlight bottom margin dimension.
            int paddingSides = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // For example, with 8px sides and a 12px bottom, position 0 gets (0, 0, 8, 12) and any
            // other position gets (8, 0, 0, 12).
            if(relativePosition == 0) {
                cell.getWidgetContent().setPadding(0, 0, paddingSides, margeBtMin);
            } else {
                cell.getWidgetContent().setPadding(paddingSides, 0, 0, margeBtMin);
            }
        } else {
            // UNEGRID_CELL gets no side padding, only the bottom value.
            cell.getWidgetContent().setPadding(0, 0, 0, margeBtMin);
        }

        //Set UI depending on the gravity parameter
        cell.getViewLinearContainer().setGravity(cellParameters.mContentAlignGravity);
        // The container receives the full gravity, while the title and infos text keep only its
        // horizontal part.
        cell.getViewTextTitle().setGravity(cellParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getInfosTextView().setGravity(cellParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Each branch sets both the square flag and the height, so one branch's image sizing never
        // mixes with the other's.
        switch (gridType){
            case UNEGRID_CELL:

                cell.getViewImageBackground().setSquareSizeEnabled(false);

                //Give the image a fixed height
                FrameLayout.LayoutParams layoutParms = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                // The fixed height only takes effect because square sizing was switched off just
                // above.
                layoutParms.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(layoutParms);
                cell.invalidate();

                break;

            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);

                //Reset the image height to WRAP_CONTENT
                layoutParms = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                // Square sizing is enabled and the height goes back to WRAP_CONTENT.
                layoutParms.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(layoutParms);
                cell.invalidate();

                break;
        }

        // The inherited margin handling runs last, after padding and image sizing, and is followed
        // by a final invalidate.
        manageMargins(cell, parameters, relativePosition, 2, false);
        cell.invalidate();
    }

    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String sectionId) {
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters paramaters =  new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters();
        // The widget id comes from the article data here, not from widgetItem as in the banner
        // indicators.
        paramaters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return paramaters;
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // This narrows the return type, and a ClassCastException is thrown if the data is not a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
