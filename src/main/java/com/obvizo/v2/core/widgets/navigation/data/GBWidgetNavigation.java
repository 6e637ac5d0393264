/*
 * A widget item holding a list of navigation links, set through its Builder, which creates the
 * item with its widget id and view type and assigns the list it is given.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

/**
 * A navigation cell: its link, or the links of a remote grid
 */
public class GBWidgetNavigation extends GBWidgetItem {
    private List<GBLinkNavigationElement> mElements;

    public List<GBLinkNavigationElement> getElements() {
        return mElements;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetNavigation> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetNavigation(), widgetId, viewType);
        }

        public Builder setElements(List<GBLinkNavigationElement> elements) {
            // The list is stored as given, not copied; the item's list stays null when this is
            // never called.
            mItem.mElements = elements;
            return this;
        }
    }
}
