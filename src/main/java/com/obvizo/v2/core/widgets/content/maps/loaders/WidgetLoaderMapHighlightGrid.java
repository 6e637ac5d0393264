/*
 * Lays out a grid section: one highlight cell followed by half-width map cells. Input is capped at
 * mNbItems. The highlight is added only when items remain, and its click opens the home screen on
 * this widget's section. Every GBMaps entry then becomes a GBWidgetMap cell whose click opens the
 * map detail screen at its index, and other items are skipped. Span widths and top and bottom
 * margins are chosen from the item count and each position. Unlike the banner loaders, this class
 * extends WidgetLoaderContent directly. mWidgetItems is rebuilt on each call.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderMapHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // Limit the list size
        final ArrayList<GBItem> itemsList = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
        // Items are replaced, not appended; the capped copy above is what the click listeners
        // capture.
        mWidgetItems.clear();

        // The count includes non-map items, so the span and margin rules below work on itemsList
        // positions.
        int itemsSize = itemsList.size();
        final boolean hasSectionTitle = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // With an even item count the highlight cell spans the full width, otherwise half of it
        boolean impairWorkaround = itemsSize % 2 == 0;

        // Add the highlight cell, which opens the section
        if (!itemsList.isEmpty()) {
            // The highlight cell's id is the widget id itself, since it has no place behind it.
            GBWidgetItem.Builder builder = new GBWidgetItem.Builder<>(mWidgetId, 51);
            builder.setId(mWidgetId);
            builder.setSpanWidth(impairWorkaround ? 1f : 0.5f);
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
            // The highlight takes the top margin only when there is no section header.
            builder.setShoulApplyMarginTop(!hasSectionTitle);
            // Only a single item gives the highlight a bottom margin. Zero items add no highlight
            // at all.
            builder.setShoulApplyMarginBottom(itemsSize < 2);
            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HomeRootActivity, passing the section id from the widget settings as
                    // the "sectionId" extra.
                    Intent intent = new Intent(mContext, HomeRootActivity.class);
                    intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                    startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
            });

            mWidgetItems.add(builder.build());
        }

        // Main items
        for (int i=0, iLength = itemsList.size(); i < iLength; i++) {
            if (itemsList.get(i) instanceof GBMaps) {
                GBMaps mapRaw = (GBMaps) itemsList.get(i);
                final int itemPosition = i;

                GBWidgetMap.Builder builder = new GBWidgetMap.Builder(mWidgetId, 63);
                builder.setPlace(mapRaw);
                builder.setId(mapRaw.getId());
                // Every map cell takes half the width. With 3 items the spans are 0.5 for the
                // highlight plus three times 0.5, which is 2 full widths. With 4 items they are 1
                // plus four times 0.5, which is 3.
                builder.setSpanWidth(0.5f);
                builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Item 0 takes the top margin only when the count is odd and there is no header,
                // because only then does the highlight share width with it. For example, 3 items
                // with no header give a top margin to item 0.
                builder.setShoulApplyMarginTop(i == 0 && !impairWorkaround && !hasSectionTitle);
                // The last two positions get the bottom margin. With 4 items that is indices 2 and
                // 3. With 1 item, index 0 matches itemsSize - 1.
                builder.setShoulApplyMarginBottom(i == itemsSize - 1 || i == itemsSize - 2);
                builder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole capped list together with this cell's index.
                        Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, itemsList, itemPosition, mContext);
                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });

                mWidgetItems.add(builder.build());
            }
        }

        // Listeners are notified even when the list was empty and no items were added.
        notifyDataRefreshed();
    }

    /**
     * The header above this grid gets no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
