/*
 * Supplies the content loader's two hooks for articles: one wraps an article in a widget item
 * builder, the other builds the intent that opens the tapped article's detail.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContentItems;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;

/**
 * The articles of the widget's section in the layout of its type; a tap opens the article's detail
 */
public class WidgetLoaderArticleItems extends WidgetLoaderContentItems {

    public WidgetLoaderArticleItems(Context context, String widgetId, WidgetLoaderListener listener, Layout layout, int viewType) {
        super(context, widgetId, listener, layout, viewType);
    }

    @Override
    protected GBWidgetItem.Builder createItemBuilder(GBItem item, int viewType) {
        // Any item that is not an article yields null instead of a builder.
        return item instanceof GBArticle ? new GBWidgetArticle.Builder(mWidgetId, viewType).setArticle((GBArticle) item) : null;
    }

    @Override
    protected Intent createDetailIntent(ArrayList<GBItem> items, int position) {
        // The whole item list and the tapped position go to the detail screen, along with the
        // parent section's widget id and the context.
        return NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, items, position, mContext);
    }
}
