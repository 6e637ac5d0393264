/*
 * Turns a section's items into place cells laid out as a list and builds the intent for a tapped
 * place. The constructor fixes the shape to Shape.LIST, so callers pass only the view type. GBMaps
 * items are wrapped in GBWidgetMap builders, and any other item gives null. A tap passes the whole
 * list, the position and the parent section's widget id to the map detail factory.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentCells;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;

/**
 * The places list widgets (card, classic, visual): their section's places one under the other, each opening the
 * place's detail
 */
public class WidgetLoaderMapList extends WidgetLoaderContentCells {

    public WidgetLoaderMapList(Context context, String widgetId, WidgetLoaderListener listener, int viewType) {
        super(context, widgetId, listener, viewType, Shape.LIST);
    }

    @Override
    protected GBWidgetItem.Builder<?, ?> createBuilder(GBItem item, int viewType) {
        return item instanceof GBMaps ? new GBWidgetMap.Builder(mWidgetId, viewType).setPlace((GBMaps) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        return NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
    }
}
