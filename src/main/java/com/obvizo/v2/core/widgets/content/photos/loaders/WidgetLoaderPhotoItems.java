/*
 * Adapts the base content loader to photos by overriding its two hooks: one wraps each GBPhoto
 * content item in a photo widget builder, and the other builds the detail intent for a tapped
 * photo.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentItems;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;

/**
 * The photos of the widget's section in the layout of its type; a tap opens the photo's detail
 */
public class WidgetLoaderPhotoItems extends WidgetLoaderContentItems {

    public WidgetLoaderPhotoItems(Context context, String widgetId, WidgetLoaderListener listener, Layout layout, int viewType) {
        super(context, widgetId, listener, layout, viewType);
    }

    @Override
    protected GBWidgetItem.Builder createItemBuilder(GBItem item, int viewType) {
        // Any item that is not a GBPhoto, including null, gets a null builder, so only photos are
        // turned into cells.
        return item instanceof GBPhoto ? new GBWidgetPhoto.Builder(mWidgetId, viewType).setPhoto((GBPhoto) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // The whole list and the tapped position are passed on, so the detail screen opens on that
        // photo within its section's items.
        return NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, position, mContext);
    }
}
