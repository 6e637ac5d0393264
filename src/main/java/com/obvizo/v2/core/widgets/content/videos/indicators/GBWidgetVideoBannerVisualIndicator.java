/*
 * Binds one video to a banner-style widget cell. The adapter gets a new WVideoBannerVisualCell
 * from getViewCell, and initCell styles it once with the parameters built by getUIParameters. Each
 * refreshCell then fills the cell from the GBVideo held by the widget data with its title,
 * optional subtitle and large thumbnail. It then sizes and pads the cell according to whether the
 * widget item shows its top and bottom borders.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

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
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerVisualCell;

public class GBWidgetVideoBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, parameters, position, relativePosition);

        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) viewHolder.itemView;
        GBVideo itemData = getObjectData().getVideo();

        cell.mTitle.setText(itemData.getTitle());
        // The subtitle format follows the info content type stored for this widget id. The
        // subtitle is shown only when infos are enabled and the text passes Utils.isStringNonNull;
        // otherwise it is GONE and takes no space.
        String subTitle = itemData.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (parameters.mShowInfos && Utils.isStringNonNull(subTitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subTitle);
        } else
            cell.mSubtitle.setVisibility(View.GONE);

        // With mShowThumb off, no image load is started and the image view keeps whatever it
        // already shows.
        if (parameters.mShowThumb) {
            DataManager.instance().loadItemImage(itemData.getLargeThumbnailByDensity(), cell.mImage, parameters.mDefaultBitmap);
        }

        // These are pixel sizes read from resource dimensions on every refresh.
        int rightMarginSpace = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int leftMarginSpaceFirstItem = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int topBottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown, the inner content fills its parent and the widget content is
        // set to the full screen width in pixels. In that branch showBorderTop is true, so left
        // and right padding both use leftMarginSpaceFirstItem: with 16px left and 8px right
        // dimensions the padding is (16, tb, 16, tb). Otherwise the right padding is
        // rightMarginSpace, and the left padding is 16 only with a top border: (16, tb, 8, tb), or
        // (0, tb, 8, tb) without one.
        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()){
            int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            lpContent.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(lpContent);
            cell.invalidate();

            FrameLayout.LayoutParams lpWContent = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            lpWContent.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(lpWContent);
            cell.invalidate();

            cell.setWidgetPadding(widgetItem.showBorderTop() ? leftMarginSpaceFirstItem : 0, topBottomMargin, leftMarginSpaceFirstItem, topBottomMargin);
        } else
            cell.setWidgetPadding(widgetItem.showBorderTop() ? leftMarginSpaceFirstItem : 0, topBottomMargin, rightMarginSpace, topBottomMargin);

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Banner parameters are generated for this section and widget id, and initCell casts them
        // back to WidgetCommonBaseUIParameters.
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }
    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }
}
