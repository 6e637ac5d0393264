/*
 * Binds one map place into a visual banner cell, whose image sits with a title, an address
 * subtitle and a distance. getViewCell creates the WMapBannerVisualCell. getUIParameters builds
 * its parameters with the banner-specific generator. initCell applies those parameters and then
 * sets the cell's width and padding from the widget's top and bottom border flags. The border
 * flags therefore decide the layout once, when the cell is created. refreshCell only rewrites
 * text, distance visibility and the image on each bind.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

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
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerVisualCell;

public class GBWidgetMapBannerVisualIndicator extends WidgetBaseIndicator {
    
    public GBWidgetMapBannerVisualIndicator(GBWidgetItem item){
        super(item);
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int columnIndex) {
        super.refreshCell(holder, adapter, parameters, position, columnIndex);

        WMapBannerVisualCell cell = (WMapBannerVisualCell) holder.itemView;
        GBMaps object = getObjectData().getPlace();

        cell.mTitle.setText(object.getTitle());
        // The address is always written to the subtitle; no parameter flag hides it in this cell.
        cell.mSubtitle.setText(object.getAddress());

        // Distance is hidden with INVISIBLE unless the place has a valid distance string and
        // distances are enabled for this widget.
        if (Utils.isStringValid(object.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(object.getDistanceString());
        } else {
            cell.mDistance.setVisibility(View.INVISIBLE);
        }

        // The large thumbnail goes into the image view, with the parameters' default bitmap passed
        // to the loader.
        DataManager.instance().loadItemImage(object.getLargeThumbnailByDensity(), cell.mImage, parameters.mDefaultBitmap);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WMapBannerVisualCell cell = (WMapBannerVisualCell) holder.itemView;

        cell.initUI((WMapBannerVisualCell.UIParameters) parameters);

        // These three dimensions are the item's right margin, the first item's left margin and the
        // top and bottom padding. Each is read in pixels from resources on every initCell.
        int sideRightPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int sideLeftPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int verticalPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both the top and the bottom border shown, the outer content fills its parent. The
        // inner widget content is then stretched to the screen width, which is the x component of
        // UiUtils.getScreenDimensions.
        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()){

            int screenSize = UiUtils.getScreenDimensions(cell.getContext()).x;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(params);
            cell.invalidate();

            params = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            params.width = screenSize;
            cell.getWidgetContent().setLayoutParams(params);
            cell.invalidate();

            // This branch runs only when showBorderTop is true, so the left padding is
            // sideLeftPadding and both sides use the first-item left margin.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? sideLeftPadding : 0, verticalPadding, sideLeftPadding, verticalPadding);
        } else {
            // Otherwise the left padding is 0 without a top border and sideLeftPadding with one,
            // and the right side uses the item right margin. For example, with a top border and no
            // bottom border the padding is (first-item left margin, vertical, item right margin,
            // vertical).
            cell.setWidgetPadding(!widgetItem.showBorderTop() ? 0 : sideLeftPadding, verticalPadding, sideRightPadding, verticalPadding);
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WMapBannerVisualCell.UIParameters params = new WMapBannerVisualCell.UIParameters();
        // Banner parameters are generated here instead of the generic generateWidgetParameters_2
        // used by the other map cells.
        params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
        return params;
    }
    
}
