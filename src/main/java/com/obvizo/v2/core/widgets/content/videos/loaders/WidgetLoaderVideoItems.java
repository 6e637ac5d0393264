/*
 * Supplies the two video-specific steps of a content loader: a builder that turns one loaded item
 * into a video widget item, and the intent that opens a video's detail from the item list and a
 * position.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentItems;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;

/**
 * The videos of the widget's section in the layout of its type; a tap opens the video's detail
 */
public class WidgetLoaderVideoItems extends WidgetLoaderContentItems {

    public WidgetLoaderVideoItems(Context context, String widgetId, WidgetLoaderListener listener, Layout layout, int viewType) {
        super(context, widgetId, listener, layout, viewType);
    }

    @Override
    protected GBWidgetItem.Builder createItemBuilder(GBItem item, int viewType) {
        // Any item that is not a GBVideo gets null; a video gets a builder carrying this loader's
        // widget id and the requested view type, with the video set on it.
        return item instanceof GBVideo ? new GBWidgetVideo.Builder(mWidgetId, viewType).setVideo((GBVideo) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // The factory gets the whole item list and the index, not the single item, together with
        // the parent section's widget id and the context.
        return NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, position, mContext);
    }
}
