package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * The loaders of the places widgets: a section's places, each with its distance when the backend gives it
 */
public abstract class WidgetLoaderMapBase extends WidgetLoaderContent {

    /**
     * Passes on only the context, widget id and listener. This base takes no view type or shape.
     */
    public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
