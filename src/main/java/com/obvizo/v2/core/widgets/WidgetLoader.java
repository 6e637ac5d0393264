package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the items of one widget and hands them to the page; a header item comes first when the widget has
 * a header and items
 */
public abstract class WidgetLoader {
    /** The view type of a widget's header */
    public static final int HEADER_VIEW_TYPE = 0;

    /** Receives the items of a widget, on the main thread */
    public interface WidgetLoaderListener {
        void onWidgetItemsLoaded(WidgetLoader loader, List<GBWidgetItem> items);
    }

    protected final Context mContext;
    protected final String mWidgetId;
    protected String mParentSectionWidgetId;
    protected final List<GBWidgetItem> mWidgetItems = new ArrayList<>();
    protected int mNbItems;
    /** The header keeps only its top and bottom margins */
    protected boolean mHeaderOnlyVerticalMargins;
    /** The widget shows content of its own rather than a section's list */
    protected boolean mStandalone;
    private final WidgetLoaderListener mListener;

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
        mContext = context;
        mWidgetId = widgetId;
        mListener = listener;
    }

    /** Reads the widget's settings; the page calls it before load() */
    public void selfInit() {
        // Until this runs, mNbItems is 0 and mParentSectionWidgetId is null.
        mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    /** Builds the items, then calls notifyDataRefreshed() */
    public abstract void load();

    protected abstract boolean applyTopBorderToHeader();

    public String getWidgetId() {
        return mWidgetId;
    }

    protected void notifyDataRefreshed() {
        // A new list on every call, so the listener never holds mWidgetItems itself. Later changes
        // to mWidgetItems reach the page only through the next call.
        List<GBWidgetItem> items = new ArrayList<>();
        // An empty widget gets no header, so it hands the page an empty list.
        if (!mWidgetItems.isEmpty() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)) {
            // The header always takes the top margin; its bottom margin depends on
            // mHeaderOnlyVerticalMargins.
            items.add(new GBWidgetItem.Builder<>(mWidgetId, HEADER_VIEW_TYPE).setId(mWidgetId + "_HEADER")
                    .setParentWidgetSectionId(mParentSectionWidgetId).setShowBorderTop(applyTopBorderToHeader())
                    .setShoulApplyMarginTop(true).setShoulApplyMarginBottom(!mHeaderOnlyVerticalMargins).build());
        }
        items.addAll(mWidgetItems);
        mListener.onWidgetItemsLoaded(this, items);
    }

    protected void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        if (intent == null) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a context that isn't an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        // Only an Activity can override the transition; other contexts start with the default
        // animation.
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** The widget's first cell starts under the navbar when the widget asks for it */
    protected boolean isUnderNavbarEnabled(int position) {
        // Only the widget's first cell can start under the navbar, and only when the widget id is
        // valid.
        return position == 0 && Utils.isStringValid(mWidgetId) && WidgetsSettings.getGbsettingsWidgetsUndernavbar(mWidgetId);
    }
}
