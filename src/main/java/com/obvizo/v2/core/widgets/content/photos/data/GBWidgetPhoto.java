/*
 * Holds a photo for a widget cell. The nested Builder creates the item through the base builder
 * and stores the photo on it, returning itself so the calls can be chained.
 */
package com.obvizo.v2.core.widgets.content.photos.data;

import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a photo
 */
public class GBWidgetPhoto extends GBWidgetItem {
    private GBPhoto mGBPhoto;

    public GBPhoto getGbPhoto() {
        return mGBPhoto;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetPhoto> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetPhoto(), widgetId, viewType);
        }

        public Builder setPhoto(GBPhoto item) {
            // mItem is the GBWidgetPhoto passed to the base builder's constructor, so the photo is
            // set on the item that the builder produces.
            mItem.mGBPhoto = item;
            return this;
        }
    }
}
