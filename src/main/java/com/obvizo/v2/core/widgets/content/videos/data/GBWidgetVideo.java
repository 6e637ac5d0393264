/*
 * Holds a video for a widget cell. The nested Builder creates the item through the base builder
 * and stores the video on it, returning itself so the calls can be chained.
 */
package com.obvizo.v2.core.widgets.content.videos.data;

import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a video
 */
public class GBWidgetVideo extends GBWidgetItem {
    private GBVideo mGBVideo;

    public GBVideo getVideo() {
        return mGBVideo;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetVideo> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetVideo(), widgetId, viewType);
        }

        public Builder setVideo(GBVideo item) {
            // mItem is the GBWidgetVideo passed to the base builder, so the video is set on the
            // item that the builder produces.
            mItem.mGBVideo = item;
            return this;
        }
    }
}
