/*
 * Fetches the items of the widget's parent section through DataManager and passes them to the
 * subclass, which turns them into widget items. A failed fetch passes an empty list instead, so
 * the subclass still runs and the widget shows nothing.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget showing the items of its section, fetched through DataManager; a section that can't be had
 * gives no items
 */
public abstract class WidgetLoaderContent extends WidgetLoader {

    public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    public abstract void createGBWidgetItemsFromDataList(List<GBItem> data);

    @Override
    public void load() {
        // mParentSectionWidgetId is set by selfInit(), so load() must follow it.
        DataManager.instance().loadSectionItems(mParentSectionWidgetId, new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                createGBWidgetItemsFromDataList(items);
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String errorMessage) {
                createGBWidgetItemsFromDataList(new ArrayList<GBItem>());
            }
        });
    }
}
