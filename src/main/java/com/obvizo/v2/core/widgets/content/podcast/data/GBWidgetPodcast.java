/*
 * Holds a podcast episode sound for a widget cell. The nested Builder creates the item through the
 * base builder and stores the sound on it, returning itself so the calls can be chained.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a podcast episode
 */
public class GBWidgetPodcast extends GBWidgetItem {
    private GBSound mGBSound;

    public GBSound getGbSound() {
        return mGBSound;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetPodcast> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetPodcast(), widgetId, viewType);
        }

        public Builder setGBSound(GBSound item) {
            // mItem is the GBWidgetPodcast passed to the base builder, so the sound is set on the
            // item that the builder produces.
            mItem.mGBSound = item;
            return this;
        }
    }
}
