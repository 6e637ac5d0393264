/*
 * Holds a user for a widget cell. The nested Builder creates the item through the base builder and
 * stores the user on it, returning itself so the calls can be chained.
 */
package com.obvizo.v2.core.widgets.content.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a user
 */
public class GBWidgetUser extends GBWidgetItem {
    private GBUser mGBUser;

    public GBUser getGbUser() {
        return mGBUser;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetUser> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetUser(), widgetId, viewType);
        }

        public Builder setGBUser(GBUser item) {
            // mItem is the GBWidgetUser passed to the base builder, so the user is set on the item
            // that the builder produces.
            mItem.mGBUser = item;
            return this;
        }
    }
}
