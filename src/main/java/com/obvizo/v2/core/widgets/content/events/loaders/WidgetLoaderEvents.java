/*
 * Turns a section's items into event cells for a widget and builds the intent that opens an
 * event's detail. createBuilder wraps each GBEvent in a GBWidgetEvent builder tagged with the
 * widget id and view type, and returns null for any other item. createDetailIntent hands the item
 * list, the tapped position and the parent section's widget id to the navigation factory.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentCells;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;

/**
 * The event widgets: their section's events, each opening the event detail
 */
public class WidgetLoaderEvents extends WidgetLoaderContentCells {

    public WidgetLoaderEvents(Context context, String widgetId, WidgetLoaderListener listener, int viewType, Shape shape) {
        super(context, widgetId, listener, viewType, shape);
    }

    @Override
    protected GBWidgetItem.Builder<?, ?> createBuilder(GBItem item, int viewType) {
        return item instanceof GBEvent ? new GBWidgetEvent.Builder(mWidgetId, viewType).setGBEvent((GBEvent) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // The whole list goes along with the index, not only the tapped item.
        return NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId, items, position, mContext);
    }
}
