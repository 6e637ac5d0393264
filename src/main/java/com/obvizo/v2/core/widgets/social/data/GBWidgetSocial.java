/*
 * A widget item holding the social links, built through its Builder; the list starts empty, so an
 * item built without setGbLinkNavigationElements returns an empty list rather than null.
 */
package com.obvizo.v2.core.widgets.social.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell of the social links: one icon for each link
 */
public class GBWidgetSocial extends GBWidgetItem {
    private List<GBLinkNavigationElement> mElements = new ArrayList<>();

    public List<GBLinkNavigationElement> getGbLinkNavigationElements() {
        return mElements;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetSocial> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetSocial(), widgetId, viewType);
        }

        public Builder setGbLinkNavigationElements(List<GBLinkNavigationElement> elements) {
            // Replaces the initial empty list with the given one, stored as given; passing null
            // makes the getter return null.
            mItem.mElements = elements;
            return this;
        }
    }
}
