/*
 * A widget item carrying one event. Its Builder creates an empty item for the widget id and view
 * type, and setGBEvent stores the event that getGbEvent returns.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing an event
 */
public class GBWidgetEvent extends GBWidgetItem {
    private GBEvent mGBEvent;

    public GBEvent getGbEvent() {
        return mGBEvent;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetEvent> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetEvent(), widgetId, viewType);
        }

        public Builder setGBEvent(GBEvent item) {
            mItem.mGBEvent = item;
            return this;
        }
    }
}
