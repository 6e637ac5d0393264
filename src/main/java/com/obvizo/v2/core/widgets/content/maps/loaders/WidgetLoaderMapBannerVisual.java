/*
 * Turns a list of content items into one horizontal banner of map places with a fixed height taken
 * from a dimension resource. Input is capped at mNbItems. Each GBMaps entry becomes a GBWidgetMap
 * child with a click that opens the map detail screen, and other items are skipped. Only the first
 * and last positions get borders. The pager indicator and swipe effect are not set here, so they
 * keep the banner builder's defaults. mWidgetItems is rebuilt on each call, and listeners are
 * notified at the end.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapBannerVisual extends WidgetLoaderMapBase {

    public WidgetLoaderMapBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // Limit the list size
        final ArrayList<GBItem> itemsList = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
        // Items are replaced, not appended; the capped copy above is what the click listeners and
        // the border checks use.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;
        // Read once; when a section header is shown, the banner skips its own top margin.
        final boolean hasSectionTitle = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> items = new ArrayList<>();
        for (int i=0, iLength = itemsList.size(); i < iLength; i++) {
            if (itemsList.get(i) instanceof GBMaps) {
                GBMaps mapRaw = (GBMaps) itemsList.get(i);
                final int itemPosition = i;

                GBWidgetMap.Builder builder = new GBWidgetMap.Builder(mWidgetId, 48);
                builder.setPlace(mapRaw);
                builder.setId(mapRaw.getId());
                builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Borders depend on the index in itemsList, not on the count of maps. For example,
                // 3 maps give a top border on index 0 and a bottom border on index 2, and one map
                // gets both. If the last entry is not a GBMaps, no child gets the bottom border.
                builder.setShowBorderTop(i == 0);
                builder.setShowBorderBottom(i == itemsList.size() - 1);
                builder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole capped list together with this child's index.
                        Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, itemsList, itemPosition, mContext);
                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });
                items.add(builder.build());
            }
        }

        // With no map items, no banner is added, but notifyDataRefreshed still runs.
        if (!items.isEmpty()) {
            GBWidgetBannerItem.Builder builder = new GBWidgetBannerItem.Builder(mWidgetId, 20);
            builder.setWidgetItemsList(items);

            final Resources resources = mContext.getResources();
            // A fixed pixel height from resources, instead of the full-screen computation the
            // other banners use.
            builder.setWidgetHeight(resources.getDimensionPixelSize(R.dimen.widget_common_banner_visual_height));

            // The banner id is the widget id plus "_BANNER"; the children carry place ids.
            builder.setId(mWidgetId + "_BANNER");
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
            // The top margin applies only without a section header; the bottom margin always
            // applies.
            builder.setShoulApplyMarginTop(!hasSectionTitle);
            builder.setShoulApplyMarginBottom(true);
            mWidgetItems.add(builder.build());
        }

        notifyDataRefreshed();
    }

    /**
     * The header above this banner gets no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
