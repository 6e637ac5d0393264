/*
 * Describes one entry of a widget page, identified by its widget id and view type. It carries
 * flags for borders, margins and starting under the navbar, plus a span width and a click
 * listener. Items are filled only through the generic Builder, which writes straight into the
 * private fields, and WidgetBaseIndicator reads them back when it binds a cell. A subclass such as
 * GBWidgetBannerItem passes its own instance and Builder type, so the shared setters keep
 * returning the subclass builder.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * One item of the page of widgets: a cell of a widget, of the given view type
 */
public class GBWidgetItem {
    private String mWidgetId, mId, mParentWidgetSectionId;
    private int mViewType;
    private boolean mShowBorderTop, mShowBorderBottom, mApplyMarginTop, mApplyMarginBottom, mBeginUnderNavbar;
    /**
     * Starts at 1 unless setSpanWidth changes it; WidgetBaseIndicator reports it as the cell's
     * span width.
     */
    private float mSpanWidth = 1f;
    private View.OnClickListener mClickListener;

    public String getWidgetId() {
        return mWidgetId;
    }

    public String getId() {
        return mId;
    }

    public int getViewType() {
        return mViewType;
    }

    public String getParentWidgetSectionId() {
        return mParentWidgetSectionId;
    }

    public boolean showBorderTop() {
        return mShowBorderTop;
    }

    public boolean showBorderBottom() {
        return mShowBorderBottom;
    }

    public boolean shouldApplyMarginTop() {
        return mApplyMarginTop;
    }

    public boolean shouldApplyMarginBottom() {
        return mApplyMarginBottom;
    }

    public boolean shouldBeginUnderNavbar() {
        return mBeginUnderNavbar;
    }

    public float getSpanWidth() {
        return mSpanWidth;
    }

    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /** Builds an item; B is the builder's own type, T the item's */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B, T>, T extends GBWidgetItem> {
        /**
         * The single instance every setter writes to and build returns.
         */
        protected final T mItem;

        public Builder(String widgetId, int viewType) {
            // For plain items, where T is GBWidgetItem; a subclass passes its own instance through
            // the protected constructor instead.
            this((T) new GBWidgetItem(), widgetId, viewType);
        }

        protected Builder(T item, String widgetId, int viewType) {
            // Fields are reached through a cast to GBWidgetItem because Java gives no access to
            // private members through the type variable T.
            mItem = item;
            ((GBWidgetItem) mItem).mWidgetId = widgetId;
            ((GBWidgetItem) mItem).mViewType = viewType;
        }

        public B setId(String id) {
            ((GBWidgetItem) mItem).mId = id;
            // The unchecked cast to B lets a subclass builder keep chaining its own setters after
            // these.
            return (B) this;
        }

        public B setParentWidgetSectionId(String sectionId) {
            ((GBWidgetItem) mItem).mParentWidgetSectionId = sectionId;
            return (B) this;
        }

        public B setShowBorderTop(boolean show) {
            ((GBWidgetItem) mItem).mShowBorderTop = show;
            return (B) this;
        }

        public B setShowBorderBottom(boolean show) {
            ((GBWidgetItem) mItem).mShowBorderBottom = show;
            return (B) this;
        }

        public B setShoulApplyMarginTop(boolean apply) {
            ((GBWidgetItem) mItem).mApplyMarginTop = apply;
            return (B) this;
        }

        public B setShoulApplyMarginBottom(boolean apply) {
            ((GBWidgetItem) mItem).mApplyMarginBottom = apply;
            return (B) this;
        }

        public B setSpanWidth(float spanWidth) {
            ((GBWidgetItem) mItem).mSpanWidth = spanWidth;
            return (B) this;
        }

        public B setShouldBeginUnderNavbar(boolean underNavbar) {
            ((GBWidgetItem) mItem).mBeginUnderNavbar = underNavbar;
            return (B) this;
        }

        public B setClickListener(View.OnClickListener listener) {
            ((GBWidgetItem) mItem).mClickListener = listener;
            return (B) this;
        }

        /**
         * Returns the same instance on every call; setters called after build still change the
         * built item.
         */
        public T build() {
            return mItem;
        }
    }
}
