/*
 * Builds a page from the section's widget ids. onCreateView adds a full-size vertical list below
 * the navbar, then creates and starts a loader for each id the factory knows. Each loader answers
 * through onWidgetItemsLoaded, which stores that widget's items and rebuilds the whole indicator
 * list in the order the widgets were registered, so a widget that answers early still shows after
 * the ones listed before it. mWidgetsItems is the state the two steps share.
 */
package com.obvizo.v2.core.widgets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetFactory;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of widgets: each widget of the section's settings is loaded by the loader of its type, and its items
 * shown in order, in one list, each by the indicator of its view type
 */
public class WidgetsFragment extends SimpleNavbarFragment implements WidgetLoader.WidgetLoaderListener {
    /**
     * Insertion-ordered, so widgets keep their settings order whatever order their loaders answer
     * in; putting an id again replaces its list but keeps its first position.
     */
    private final Map<String, List<GBWidgetItem>> mWidgetsItems = new LinkedHashMap<>();
    private GBBaseRecyclerAdapter mAdapter;

    public static WidgetsFragment newInstance(String sectionId) {
        WidgetsFragment f = new WidgetsFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        GBRecyclerView list = new GBRecyclerView(getContext());
        // Top padding of the navbar's height with clipToPadding false lets rows scroll under the
        // navbar while the first row starts below it.
        list.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        list.setClipToPadding(false);
        getContentView().addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter must exist before any loader starts, since onWidgetItemsLoaded calls
        // setIndicators on it.
        mAdapter = new GBBaseRecyclerAdapter(mSectionId);
        list.setVerticalAdapter(mAdapter);

        for (String widgetId : Settings.getGbsettingsSectionsWidgets(mSectionId)) {
            WidgetLoader loader = WidgetFactory.createLoader(getActivity(), widgetId, this);
            // An id the factory returns no loader for gets no entry, and so no place on the page.
            if (loader != null) {
                // The empty list reserves the widget's place in the order before its loader can
                // answer; each loader is initialised before it loads.
                mWidgetsItems.put(widgetId, new ArrayList<GBWidgetItem>());
                loader.selfInit();
                loader.load();
            }
        }
        return fragmentView;
    }

    @Override
    public void onWidgetItemsLoaded(WidgetLoader loader, List<GBWidgetItem> items) {
        // A copy is stored, so later changes to the loader's list reach the page only through
        // another callback.
        mWidgetsItems.put(loader.getWidgetId(), new ArrayList<>(items));
        List<WidgetBaseIndicator> indicators = new ArrayList<>();
        // Every widget's items become indicators again on each callback, e.g. widget A with 2
        // items and B with 3 give 5 indicators, A's first, even if B answered first; a widget
        // still waiting adds none.
        for (List<GBWidgetItem> widgetItems : mWidgetsItems.values()) {
            for (GBWidgetItem item : widgetItems) {
                indicators.add(WidgetFactory.createIndicator(item));
            }
        }
        mAdapter.setIndicators(indicators);
    }
}
