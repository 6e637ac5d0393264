/*
 * Adapts the base content-cells loader to podcasts. Each GBSound in the section is wrapped in a
 * podcast widget builder. A tap builds a sound detail intent that carries the section's service
 * setting and its numeric id.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentCells;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/**
 * The podcast highlight grid and list card widgets: their section's episodes, each opening the sound player
 */
public class WidgetLoaderPodcastCells extends WidgetLoaderContentCells {

    public WidgetLoaderPodcastCells(Context context, String widgetId, WidgetLoaderListener listener, int viewType, Shape shape) {
        super(context, widgetId, listener, viewType, shape);
    }

    @Override
    protected GBWidgetItem.Builder<?, ?> createBuilder(GBItem item, int viewType) {
        // Any item that is not a GBSound gets a null builder, so only episodes become cells.
        return item instanceof GBSound ? new GBWidgetPodcast.Builder(mWidgetId, viewType).setGBSound((GBSound) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // A digit-only section id such as "42" becomes 42. Any id with other characters, or a null
        // id, gives -1.
        int originSectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
        // The sections service setting is read with the same section id that is passed as the
        // origin.
        return NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, position, mContext,
                Settings.getGbsettingsSectionsService(mParentSectionWidgetId), originSectionId);
    }
}
