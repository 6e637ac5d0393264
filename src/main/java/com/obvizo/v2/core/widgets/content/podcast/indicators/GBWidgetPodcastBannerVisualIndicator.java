/*
 * Builds and fills the visual podcast banner cell: title, optional subtitle, thumbnail image, and
 * widget padding that depends on the widget's border flags. getViewCell creates a
 * WPodcastBannerVisualCell and initCell applies the common parameters. refreshCell fills the text
 * and image, then resizes and pads the cell. getUIParameters returns plain
 * WidgetCommonBaseUIParameters with banner settings, so this layout reads no cell-specific flags.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;

/**
 * Indicator for podcast banner visual widget layout
 */
public class GBWidgetPodcastBannerVisualIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * The widget item kept by the base indicator supplies the top and bottom border flags that
     * choose the padding in refreshCell.
     */
    public GBWidgetPodcastBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WPodcastBannerVisualCell getViewCell(Context context, ViewGroup parent) {
        return new WPodcastBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters baseUIParameters) {
        final WPodcastBannerVisualCell cellContent = (WPodcastBannerVisualCell) viewHolder.itemView;
        cellContent.initUI((WidgetCommonBaseUIParameters) baseUIParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters baseUIParameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, baseUIParameters, position, relativePosition);
        // The holder view must be the cell created by getViewCell in this class.
        final WPodcastBannerVisualCell cellContent = (WPodcastBannerVisualCell) viewHolder.itemView;
        WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) baseUIParameters;
        // Title
        cellContent.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());
        // Subtitle
        if (baseUIParameters.mShowInfos) {
            // Visibility is set in both branches so a recycled cell does not keep the previous
            // item's subtitle state.
            cellContent.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cellContent.getViewTextSubtitle().setText(getStrText());
        }
        else {
            cellContent.getViewTextSubtitle().setVisibility(View.GONE);
        }
        // Image Thumbnail
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getLargeThumbnailByDensity(), cellContent.getViewImageThumbnail(), baseUIParameters.mDefaultBitmap);
        // Manage in App border Margins
        final int defaultMargin_right_widget              = cellContent.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        // All three values are pixel sizes from dimension resources. Together with the right
        // margin above, the first-item left margin and the vertical padding feed setWidgetPadding
        // in both branches below.
        final int defaultMargin_left_first_widget_item    = cellContent.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        final int defaultPadding_top_bottom               = cellContent.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // When both borders are shown, the content fills its parent and the widget content is
        // forced to the full screen width. In every other case, e.g. top border only, the left
        // padding is the first-item margin and the right padding is the item right margin; with no
        // top border the left padding is 0.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            int screenWidth = UiUtils.getScreenDimensions(cellContent.getContext()).x;

            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) cellContent.getContent().getLayoutParams();
            contentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cellContent.getContent().setLayoutParams(contentParams);
            cellContent.invalidate();

            // The inner widget content gets a fixed width equal to the screen width in pixels, not
            // its parent's width.
            FrameLayout.LayoutParams widgetContentParams = (FrameLayout.LayoutParams) cellContent.getWidgetContent().getLayoutParams();
            widgetContentParams.width = screenWidth;
            cellContent.getWidgetContent().setLayoutParams(widgetContentParams);
            cellContent.invalidate();

            // In this branch showBorderTop() is already true, so the left padding is always the
            // first-item margin, and the right padding uses that same margin.
            final int widgetPaddingLeft = widgetItem.showBorderTop() ? defaultMargin_left_first_widget_item : 0;
            cellContent.setWidgetPadding(widgetPaddingLeft, defaultPadding_top_bottom, defaultMargin_left_first_widget_item, defaultPadding_top_bottom);
        }
        else {
            final int widgetPaddingLeft = !widgetItem.showBorderTop() ? 0 : defaultMargin_left_first_widget_item;
            cellContent.setWidgetPadding(widgetPaddingLeft, defaultPadding_top_bottom, defaultMargin_right_widget, defaultPadding_top_bottom);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Only banner settings are generated; refreshCell casts to WidgetCommonBaseUIParameters
        // and reads nothing beyond the base fields.
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
    }
}
