/*
 * Turns a section's items into live stream cells and decides where a tap leads. Only GBLivePlus
 * items get a builder, wrapped in GBWidgetLive with the widget id and view type; any other item
 * gives null.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentCells;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.ArrayList;

/**
 * The live radio widgets (banner classic, minimal): their section's stream; a tap opens the live section
 */
public class WidgetLoaderLiveBanner extends WidgetLoaderContentCells {

    public WidgetLoaderLiveBanner(Context context, String widgetId, WidgetLoaderListener listener, int viewType, Shape shape) {
        super(context, widgetId, listener, viewType, shape);
    }

    @Override
    protected GBWidgetItem.Builder<?, ?> createBuilder(GBItem item, int viewType) {
        return item instanceof GBLivePlus ? new GBWidgetLive.Builder(mWidgetId, viewType).setLive((GBLivePlus) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // Every cell leads to the same place: HomeRootActivity, with the parent section's widget
        // id under the "sectionId" extra, whichever item or position was tapped.
        return new Intent(mContext, HomeRootActivity.class).putExtra("sectionId", mParentSectionWidgetId);
    }
}
