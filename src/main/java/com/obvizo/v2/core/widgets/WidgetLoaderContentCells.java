package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.content.Intent;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget showing its section's items of one kind in cells of one view type, laid out in one of the widgets' shapes:
 * full-screen pages with dots (PAGER), a row of fixed height (ROW), a grid of two columns after a cell that opens the
 * section (GRID), or one under the other (LIST). A tap on a cell opens the item's detail.
 */
public abstract class WidgetLoaderContentCells extends WidgetLoaderContent {
    public enum Shape {
        PAGER, ROW, GRID, LIST
    }

    private final int mViewType;
    private final Shape mShape;

    public WidgetLoaderContentCells(Context context, String widgetId, WidgetLoaderListener listener, int viewType, Shape shape) {
        super(context, widgetId, listener);
        mViewType = viewType;
        mShape = shape;
    }

    /** The builder of the family's widget item showing the item, or null for an item of another kind */
    protected abstract GBWidgetItem.Builder<?, ?> createBuilder(GBItem item, int viewType);

    /** The intent of a tap on the item at the position of the items */
    protected abstract Intent createDetailIntent(ArrayList<GBItem> items, int position);

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // The list is cut to mNbItems before items of other kinds are dropped, so skipped items
        // still count toward the limit and fewer cells can show. The copy keeps the list the click
        // listeners hand to createDetailIntent fixed, apart from dataList.
        final ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
        mWidgetItems.clear();
        // Pager and row shapes wrap every cell in one banner cell, so the widget's vertical
        // margins go on the header only.
        mHeaderOnlyVerticalMargins = mShape == Shape.PAGER || mShape == Shape.ROW;
        boolean header = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        List<GBWidgetItem.Builder<?, ?>> builders = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            GBWidgetItem.Builder<?, ?> builder = createBuilder(items.get(i), mViewType);
            if (builder != null) {
                // The position is the item's index in items, skipped items included, not the
                // cell's index among the builders.
                final int position = i;
                builder.setId(items.get(i).getId()).setParentWidgetSectionId(sectionId).setClickListener(v -> startActivityWithAnim(
                        createDetailIntent(items, position), R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation));
                builders.add(builder);
            }
        }
        int n = builders.size();
        // With 3 cells the section cell and cell 0 share the first row, and cells 1 and 2 fill the
        // second. With 2 cells the section cell has a row to itself.
        if (n > 0 && mShape == Shape.GRID) {
            // The cell of the section spans the row when the cells fill whole rows, else takes the free half of the last one
            mWidgetItems.add(new GBWidgetItem.Builder<>(mWidgetId, 51).setId(mWidgetId).setSpanWidth(n % 2 == 0 ? 1f : 0.5f)
                    .setParentWidgetSectionId(sectionId).setShoulApplyMarginTop(!header).setShoulApplyMarginBottom(n < 2)
                    .setClickListener(v -> startActivityWithAnim(new Intent(mContext, HomeRootActivity.class).putExtra("sectionId", sectionId),
                            R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation)).build());
        }
        List<GBWidgetItem> cells = new ArrayList<>();
        for (int j = 0; j < n; j++) {
            GBWidgetItem.Builder<?, ?> builder = builders.get(j);
            if (mShape == Shape.LIST) {
                // The first cell has a top border and margin only when no header sits above it.
                // The last cell closes the list.
                builder.setShoulApplyMarginTop(j == 0 && !header).setShoulApplyMarginBottom(j == n - 1).setShowBorderTop(j == 0 && !header)
                        .setShowBorderBottom(j == n - 1).setShouldBeginUnderNavbar(isUnderNavbarEnabled(j));
            } else if (mShape == Shape.GRID) {
                // The top margin goes on cell 0 only when it shares the first row with the section
                // cell (n odd). The last two cells always make the last row: n=5 gives the rows
                // [section, 0], [1, 2], [3, 4].
                builder.setSpanWidth(0.5f).setShoulApplyMarginTop(j == 0 && n % 2 != 0 && !header).setShoulApplyMarginBottom(j >= n - 2);
            } else if (mShape == Shape.ROW) {
                // These cells go into the banner row below, which carries the margins, so they
                // only get borders at its two ends.
                builder.setShowBorderTop(j == 0).setShowBorderBottom(j == n - 1);
            }
            cells.add(builder.build());
        }
        // A pager fills the screen below the navbar, or the whole screen when it begins under it.
        // A row has a fixed height. With no cells nothing is added, since cells is empty.
        if (n > 0 && (mShape == Shape.PAGER || mShape == Shape.ROW)) {
            boolean pager = mShape == Shape.PAGER;
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20).setWidgetItemsList(cells).setDisplayPagerIndicator(pager)
                    .setSwipeHorizontalEffect(pager ? GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT : GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(pager ? WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId)
                            : mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER").setParentWidgetSectionId(sectionId).setShoulApplyMarginTop(!header)
                    .setShoulApplyMarginBottom(true).setShouldBeginUnderNavbar(pager && isUnderNavbarEnabled(0)).build());
        } else {
            // List and grid cells follow the section cell directly in the widget's own items.
            mWidgetItems.addAll(cells);
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Only the list shape draws a border on top of the header.
        return mShape == Shape.LIST;
    }
}
