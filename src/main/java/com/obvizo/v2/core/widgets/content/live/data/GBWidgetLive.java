/*
 * Widget item holding one GBLivePlus. Its Builder creates the item, passes the widget id and view
 * type to the base builder, and stores the stream with setLive; getLive returns null until that
 * runs.
 */
package com.obvizo.v2.core.widgets.content.live.data;

import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a live radio stream
 */
public class GBWidgetLive extends GBWidgetItem {
    private GBLivePlus mLive;

    public GBLivePlus getLive() {
        return mLive;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetLive> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetLive(), widgetId, viewType);
        }

        public Builder setLive(GBLivePlus item) {
            mItem.mLive = item;
            return this;
        }
    }
}
