/*
 * Holds the settings of a banner row: its child widget items, whether a pager indicator shows, the
 * horizontal swipe effect and a height. The Builder sets them and the getters read them back. The
 * Builder extends GBWidgetItem.Builder with itself as the self type, so the inherited setters also
 * return this Builder for chaining.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a fixed height holding the cells of a widget side by side, optionally as pages with dots
 */
public class GBWidgetBannerItem extends GBWidgetItem {
    /**
     * An empty list, no indicator, swipe effect NONE and height 0 are what the item keeps when the
     * builder sets nothing.
     */
    private List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    private boolean mDisplayPagerIndicator;
    private GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.NONE;
    private int mWidgetHeight;

    public List<GBWidgetItem> getWidgetItemsList() {
        return mWidgetItems;
    }

    public boolean isDisplayPagerIndicator() {
        return mDisplayPagerIndicator;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    public int getWidgetHeight() {
        return mWidgetHeight;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetBannerItem> {

        public Builder(String widgetId, int viewType) {
            super(new GBWidgetBannerItem(), widgetId, viewType);
        }

        public Builder setWidgetItemsList(List<GBWidgetItem> items) {
            // Stores the caller's list itself, so later changes to that list show in the item;
            // passing null replaces the empty default.
            mItem.mWidgetItems = items;
            return this;
        }

        public Builder setDisplayPagerIndicator(boolean display) {
            mItem.mDisplayPagerIndicator = display;
            return this;
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect effect) {
            mItem.mSwipeHorizontalEffect = effect;
            return this;
        }

        public Builder setWidgetHeight(int heightPx) {
            mItem.mWidgetHeight = heightPx;
            return this;
        }
    }
}
