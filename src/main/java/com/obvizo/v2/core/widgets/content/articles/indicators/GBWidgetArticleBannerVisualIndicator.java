/*
 * Fills a visual banner cell from one article: the title, the subtitle and an optional large
 * thumbnail. It then sizes and pads the cell according to the widget's top and bottom borders.
 * When both borders are shown, the inner widget content is stretched to the screen width and
 * padded evenly on both sides. Otherwise it gets a right margin and a left margin only with a top
 * border. getUIParameters supplies plain banner parameters keyed by section and widget id.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerVisualCell;

public class GBWidgetArticleBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetArticleBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup parent) {
        return new WArticleBannerVisualCell(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewholder, CommonListCellBaseUIParameters parameters) {
        ((WArticleBannerVisualCell) viewholder.itemView).initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewholder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewholder, adapter, parameters, position, relativePosition);
        final WArticleBannerVisualCell cell = (WArticleBannerVisualCell) viewholder.itemView;

        final GBArticle article = getObjectData().getArticle();

        cell.mTitle.setText(article.getTitle());

        String articleSubtitle = article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle text is always assigned, even when empty, and only its visibility depends
        // on the check below.
        cell.mSubtitle.setText(articleSubtitle);
        if(Utils.isStringValid(articleSubtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        if(parameters.mShowThumb) {
            cell.mImage.setVisibility(View.VISIBLE);

            // This layout loads the large thumbnail for the screen density, with the parameters'
            // default bitmap.
            DataManager.instance().loadItemImage(
                    article.getLargeThumbnailByDensity(),
                    cell.mImage,
                    parameters.mDefaultBitmap
            );
        } else {
            cell.mImage.setVisibility(View.GONE);
        }

        // All three pixel sizes are read from resources on each bind and are used by both padding
        // branches below.
        int itemRightMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int firstItemLeftMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int marginPaddingTopBottom =  cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // This branch is taken only when both borders are shown. Here the outer content matches
        // its parent, the widget content is set to the full screen width in pixels, and the same
        // side margin is used left and right.
        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;
            // The FrameLayout.LayoutParams casts assume both content views sit in a FrameLayout,
            // otherwise a ClassCastException is thrown.
            FrameLayout.LayoutParams cellContentParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            cellContentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(cellContentParams);
            cell.invalidate();

            FrameLayout.LayoutParams cellWidgetContentParams = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            // The x of UiUtils.getScreenDimensions is taken as the screen width.
            cellWidgetContentParams.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(cellWidgetContentParams);
            cell.invalidate();

            // Inside this branch showBorderTop() is already true, so the first argument always
            // evaluates to firstItemLeftMargin.
            cell.setWidgetPadding(
                    widgetItem.showBorderTop() ? firstItemLeftMargin : 0,
                    marginPaddingTopBottom,
                    firstItemLeftMargin,
                    marginPaddingTopBottom
            );
        } else {
            // With only a top border, the padding is (firstItemLeftMargin, topBottom,
            // itemRightMargin, topBottom). With no top border, the first value becomes 0.
            int marginPaddingLeft = !widgetItem.showBorderTop() ? 0 : firstItemLeftMargin;
            cell.setWidgetPadding(
                    marginPaddingLeft,
                    marginPaddingTopBottom,
                    itemRightMargin,
                    marginPaddingTopBottom
            );
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The result of generateWidgetBannerParameters is returned directly as the parameters.
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // This narrows the return type, and a ClassCastException is thrown if the data is not a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }

}
