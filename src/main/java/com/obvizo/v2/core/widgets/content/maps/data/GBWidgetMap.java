/*
 * Widget item holding one GBMaps place. Its Builder creates the item and hands the widget id and
 * view type to the base builder; setPlace stores the place that getPlace returns, which is null
 * until set.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a place
 */
public class GBWidgetMap extends GBWidgetItem {
    private GBMaps mGBMaps;

    public GBMaps getPlace() {
        return mGBMaps;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetMap> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetMap(), widgetId, viewType);
        }

        public Builder setPlace(GBMaps item) {
            mItem.mGBMaps = item;
            return this;
        }
    }
}
