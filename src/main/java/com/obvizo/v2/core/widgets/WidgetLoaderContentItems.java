package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.content.Intent;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget of the items of one kind of its section, laid out as its type asks: a row of cells, a pager, a list or a
 * grid of two columns. A tap on a cell opens the item's detail. The subclass names the kind and its detail screen.
 */
public abstract class WidgetLoaderContentItems extends WidgetLoaderContent {

    public enum Layout {
        /** A row of cells of a fixed height, scrolled sideways */
        BANNER_CLASSIC, BANNER_VISUAL,
        /** Full-screen pages with dots */
        BANNER_PAGER,
        /** Full-width rows; in LIST_UNE the first row is of the view type, the others of the next one */
        LIST, LIST_UNE,
        /** Two columns; in GRID_UNE the first cell spans both and is of the view type, the others of the next one */
        GRID, GRID_UNE
    }

    private final Layout mLayout;
    private final int mViewType;

    public WidgetLoaderContentItems(Context context, String widgetId, WidgetLoaderListener listener, Layout layout, int viewType) {
        super(context, widgetId, listener);
        mLayout = layout;
        mViewType = viewType;
    }

    /** The builder of the item's cell, or null for an item of another kind */
    protected abstract GBWidgetItem.Builder createItemBuilder(GBItem item, int viewType);

    protected abstract Intent createDetailIntent(ArrayList<GBItem> items, int position);

    private boolean isBanner() {
        return mLayout == Layout.BANNER_CLASSIC || mLayout == Layout.BANNER_VISUAL || mLayout == Layout.BANNER_PAGER;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // The list is cut to mNbItems before items of other kinds are dropped, and the copy keeps
        // the list the click listeners capture fixed.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = isBanner();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        boolean une = mLayout == Layout.LIST_UNE || mLayout == Layout.GRID_UNE;
        boolean grid = mLayout == Layout.GRID || mLayout == Layout.GRID_UNE;

        List<GBWidgetItem.Builder> builders = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // The test is on builders, not i: if the first items are of another kind, the first
            // item that gets a cell still gets the large view type.
            GBWidgetItem.Builder builder = createItemBuilder(items.get(i), une && !builders.isEmpty() ? mViewType + 1 : mViewType);
            if (builder != null) {
                final int position = i;
                // In GRID_UNE the first cell spans both columns and the rest take half each.
                // Non-grid layouts are always full width.
                builder.setId(items.get(i).getId()).setParentWidgetSectionId(mParentSectionWidgetId)
                        .setSpanWidth(grid && !(une && builders.isEmpty()) ? 0.5f : 1f)
                        .setClickListener(view -> startActivityWithAnim(createDetailIntent(items, position),
                                R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation));
                builders.add(builder);
            }
        }

        // The half-width cells from the first of them, two a row
        int n = builders.size(), firstHalf = une ? 1 : 0;
        for (int j = 0; j < n; j++) {
            GBWidgetItem.Builder builder = builders.get(j);
            // Example: GRID_UNE with n=4 gives firstHalf=1, and cells 1..3 fall in rows 0, 0, 1,
            // so only cell 3 closes the widget. In GRID with n=5 only cell 4 does. The full-width
            // first cell counts as last only when n=1.
            boolean lastRow = grid && j >= firstHalf ? (j - firstHalf) / 2 == (n - 1 - firstHalf) / 2 : j == n - 1;
            // Banner cells only get borders at their two ends. The banner cell added below carries
            // the margins.
            if (isBanner()) {
                builder.setShowBorderTop(j == 0).setShowBorderBottom(j == n - 1);
            } else {
                builder.setShowBorderTop(j == 0 && !headerEnabled).setShowBorderBottom(lastRow)
                        .setShoulApplyMarginTop(j == 0 && !headerEnabled).setShoulApplyMarginBottom(lastRow)
                        .setShouldBeginUnderNavbar(!grid && isUnderNavbarEnabled(j));
                mWidgetItems.add(builder.build());
            }
        }

        // A banner layout with no cells adds nothing.
        if (isBanner() && n > 0) {
            List<GBWidgetItem> cells = new ArrayList<>();
            for (GBWidgetItem.Builder builder : builders) {
                cells.add(builder.build());
            }
            GBWidgetBannerItem.Builder banner = new GBWidgetBannerItem.Builder(mWidgetId, 20).setWidgetItemsList(cells);
            if (mLayout == Layout.BANNER_PAGER) {
                boolean underNavbar = isUnderNavbarEnabled(0);
                banner.setDisplayPagerIndicator(true).setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                        .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !underNavbar, mParentSectionWidgetId))
                        .setShouldBeginUnderNavbar(underNavbar);
            } else {
                // BANNER_CLASSIC and BANNER_VISUAL differ only in their fixed height.
                banner.setWidgetHeight(mContext.getResources().getDimensionPixelSize(mLayout == Layout.BANNER_CLASSIC
                        ? R.dimen.widget_common_banner_classic_h : R.dimen.widget_common_banner_visual_height));
            }
            mWidgetItems.add(banner.setId(mWidgetId + "_BANNER").setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!headerEnabled).setShoulApplyMarginBottom(true).build());
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return mLayout == Layout.LIST || mLayout == Layout.LIST_UNE;
    }
}
