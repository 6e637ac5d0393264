/*
 * A widget item carrying one article. Its Builder creates an empty item for the widget id and view
 * type, and setArticle stores the article that getArticle returns.
 */
package com.obvizo.v2.core.widgets.content.articles.data;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a article
 */
public class GBWidgetArticle extends GBWidgetItem {
    private GBArticle mGBArticle;

    public GBArticle getArticle() {
        return mGBArticle;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetArticle> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetArticle(), widgetId, viewType);
        }

        public Builder setArticle(GBArticle item) {
            mItem.mGBArticle = item;
            return this;
        }
    }
}
