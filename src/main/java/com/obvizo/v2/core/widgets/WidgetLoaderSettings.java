/*
 * Builds a widget's cells from the widget's own settings rather than from loaded content. load()
 * reads the widget's links, caps their count, then takes one of two paths by view type. Types from
 * NAVIGATION_REMOTE_GRID upward give at most one cell, and lower types give one navigation cell
 * per link, which the slideshow wraps into a single paged banner. Margins go on the top of the
 * first row, only when there is no header, and on the bottom of the last row. The remote grid
 * hands its cells straight to the listener instead of going through the parent's refresh.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetNavigation;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A widget whose cells come from its own settings rather than a section: a navigation widget (a cell for each of
 * its links, a tap follows the link; the slideshow's cells in a pager, the remote grid's links in one cell), the
 * social icons' cell, and the one cell of a search, newsletter or separator widget
 */
public class WidgetLoaderSettings extends WidgetLoader {
    /**
     * The order of these numbers matters: load() treats every value from NAVIGATION_REMOTE_GRID
     * (707) upward as a single-cell widget and every lower value as one cell per link.
     */
    public static final int NAVIGATION_SLIDESHOW = 701, NAVIGATION_LIST_GRID = 702, NAVIGATION_GRID_ICON = 703, NAVIGATION_SHORTCUTS = 704,
            NAVIGATION_LIST_VISUAL = 705, NAVIGATION_VISUAL_ICON = 706, NAVIGATION_REMOTE_GRID = 707, SEARCH = 708, SOCIAL = 709,
            NEWSLETTER = 710, SEPARATOR = 711;
    private final int mViewType;
    /**
     * Kept so notifyDataRefreshed can reach the listener directly for the remote grid.
     */
    private final WidgetLoaderListener mItemsListener;

    public WidgetLoaderSettings(Context context, String widgetId, WidgetLoaderListener listener, int viewType) {
        super(context, widgetId, listener);
        mViewType = viewType;
        mItemsListener = listener;
    }

    @Override
    public void selfInit() {
        super.selfInit();
        // Set after super.selfInit(), so this value is the one in force once the call returns.
        mStandalone = true;
    }

    @Override
    public void load() {
        // Cleared first so that a second load replaces the cells rather than adding to them.
        mWidgetItems.clear();
        List<GBLinkNavigationElement> links = WidgetsSettings.getGbsettingsWidgetsItems(mWidgetId);
        // The remote grid keeps at most 6 links and the others keep mNbItems. With 10 links and
        // mNbItems 4, a grid icon widget keeps 4 and the remote grid keeps 6.
        links = links.subList(0, Math.min(links.size(), mViewType == NAVIGATION_REMOTE_GRID ? 6 : mNbItems));
        // The remote grid never counts as having a header here, so its cell always takes the top
        // margin.
        boolean header = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && mViewType != NAVIGATION_REMOTE_GRID;
        if (mViewType >= NAVIGATION_REMOTE_GRID) {
            // One cell: the remote grid's or the social icons' links, or a search, newsletter or separator cell
            GBWidgetItem.Builder cell = new GBWidgetItem.Builder(mWidgetId, mViewType);
            // The social and remote grid builders replace the plain builder made above, and both
            // carry the links.
            if (mViewType == SOCIAL) {
                cell = new GBWidgetSocial.Builder(mWidgetId, SOCIAL).setGbLinkNavigationElements(links);
            } else if (mViewType == NAVIGATION_REMOTE_GRID) {
                cell = new GBWidgetNavigation.Builder(mWidgetId, mViewType).setElements(links);
            }
            // Search, newsletter and separator cells are always added. Social and remote grid
            // cells are added only when there is at least one link.
            if (!links.isEmpty() || (mViewType != SOCIAL && mViewType != NAVIGATION_REMOTE_GRID)) {
                mWidgetItems.add(cell.setId(mWidgetId).setShoulApplyMarginTop(!header).setShoulApplyMarginBottom(true).build());
            }
        } else {
            // Span is 0.5 for NAVIGATION_LIST_GRID, a third for NAVIGATION_GRID_ICON and 1
            // otherwise. Rounding 1/span gives 2, 3 or 1 columns, and it absorbs the float error
            // of 1f / 3.
            float span = mViewType == NAVIGATION_LIST_GRID ? 0.5f : mViewType == NAVIGATION_GRID_ICON ? 1f / 3 : 1f;
            int columns = Math.round(1 / span);
            List<GBWidgetItem> cells = new ArrayList<>();
            // With 5 links in 2 columns, (5 - 1) / 2 * 2 = 4, so only index 4 gets the bottom
            // margin. In 3 columns the start is 3, so indexes 3 and 4 get it. Top margins go to
            // indexes below the column count, which is the first row.
            for (int i = 0; i < links.size(); i++) {
                // Final so that the click listener below can capture this link.
                final GBLinkNavigationElement link = links.get(i);
                cells.add(new GBWidgetNavigation.Builder(mWidgetId, mViewType).setElements(Collections.singletonList(link))
                        .setId(mWidgetId + "_" + i).setSpanWidth(span).setParentWidgetSectionId(mParentSectionWidgetId)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        // the slideshow's row has the margins, not its pages
                        .setShoulApplyMarginTop(!header && i < columns && mViewType != NAVIGATION_SLIDESHOW)
                        .setShoulApplyMarginBottom(i >= (links.size() - 1) / columns * columns && mViewType != NAVIGATION_SLIDESHOW)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GBLinkNavigationController.openLinkNavigation(mContext, link.getLink(), true);
                            }
                        }).build());
            }
            // Slideshow pages go into one banner, and no banner is made when there are no links.
            // The dots appear only when there is more than one page.
            if (mViewType != NAVIGATION_SLIDESHOW) {
                mWidgetItems.addAll(cells);
            } else if (!cells.isEmpty()) {
                mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20).setWidgetItemsList(cells).setDisplayPagerIndicator(cells.size() > 1)
                        .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                        .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height))
                        .setId(mWidgetId + "_BANNER").setShoulApplyMarginTop(!header).setShoulApplyMarginBottom(true).build());
            }
        }
        // Called once every cell has been built.
        notifyDataRefreshed();
    }

    /** The remote grid shows its header in its own cell */
    @Override
    protected void notifyDataRefreshed() {
        // Passes a copy of the cells, so later clears of mWidgetItems do not change what the
        // listener received.
        if (mViewType == NAVIGATION_REMOTE_GRID) {
            mItemsListener.onWidgetItemsLoaded(this, new ArrayList<>(mWidgetItems));
        } else {
            super.notifyDataRefreshed();
        }
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
