/*
 * Builds the page-level cells that a recycler adapter shows around a widget's own cells: the
 * widget header, a horizontal banner row and the cell that stands for a section. Each indicator
 * makes its view in getViewCell, styles it once in initCell, fills it in refreshCell and supplies
 * its UI parameters from the section and widget ids. The banner nests a second horizontal list.
 * Its adapter is rebuilt on every refresh from the banner item's cells, each turned into an
 * indicator by WidgetFactory, and optional page dots are laid over it.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RecyclerViewIndicatorDots;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.header.views.WHeaderCell;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the page itself: a widget's header, a banner row of cells, and the cell that opens a widget's section
 */
public class WidgetPageIndicators {

    /** The header of a widget */
    public static class HeaderIndicator extends WidgetBaseIndicator<GBWidgetItem, WidgetCommonBaseUIParameters> {

        /**
         * The item's widget id chooses the style parameters through getUIParameters.
         */
        public HeaderIndicator(GBWidgetItem item) {
            super(item);
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            return new WHeaderCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
            ((WHeaderCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) parameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
            super.refreshCell(holder, adapter, parameters, position, relativePosition);
            // Borders and margins are set after super.refreshCell, so they are the last values
            // applied to the view.
            manageBorders((WidgetCommonCell) holder.itemView, parameters);
            manageMargins((WidgetCommonCell) holder.itemView, parameters, 0, 1, true);
        }

        @Override
        public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
            // Plain widget parameters, keyed by the section and the header's widget id.
            return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        }
    }

    /** A row of the banner's cells, of its height, scrolled sideways, as pages with dots when it asks for them */
    public static class BannerIndicator extends WidgetBaseIndicator<GBWidgetBannerItem, WidgetCommonBaseUIParameters> {

        /**
         * Takes a GBWidgetItem but reads it as a GBWidgetBannerItem through getObjectData(), so
         * only banner items should reach it.
         */
        public BannerIndicator(GBWidgetItem item) {
            super(item);
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            FrameLayout row = new FrameLayout(context);
            // The row takes the banner's height, and the inner list fills the row as child 0, the
            // index refreshCell reads it from.
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getObjectData().getWidgetHeight()));
            row.addView(new GBRecyclerView(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return row;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
            super.refreshCell(holder, adapter, parameters, position, relativePosition);
            FrameLayout row = (FrameLayout) holder.itemView;
            GBRecyclerView list = (GBRecyclerView) row.getChildAt(0);
            // The height is set again on each refresh because a reused row may have been made for
            // a banner of another height.
            row.getLayoutParams().height = getObjectData().getWidgetHeight();
            // A new adapter each time, with one indicator per cell of the banner in order.
            GBBaseRecyclerAdapter cells = new GBBaseRecyclerAdapter(parameters.mSectionId);
            List<WidgetBaseIndicator> indicators = new ArrayList<>();
            for (GBWidgetItem item : getObjectData().getWidgetItemsList()) {
                indicators.add(WidgetFactory.createIndicator(item));
            }
            cells.setIndicators(indicators);
            // The swipe effect comes from the item, so a banner built with the pager effect
            // scrolls page by page.
            list.setHorizontalAdapter(cells, getObjectData().getSwipeHorizontalEffect());
            // Child 1 can only be the dots from an earlier refresh. Removing them keeps a reused
            // row from stacking a second set.
            if (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            if (getObjectData().isDisplayPagerIndicator()) {
                RecyclerViewIndicatorDots dots = new RecyclerViewIndicatorDots(row.getContext());
                // The dots sit at the bottom centre of the row and follow the inner list's
                // position.
                row.addView(dots, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                dots.setRecyclerView(list);
            }
        }

        @Override
        public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
            // Banner parameters rather than the plain widget ones used by the header.
            return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
        }
    }

    /** The cell that stands for the widget's section: its title; a tap opens it */
    public static class SectionIndicator extends WidgetBaseIndicator<GBWidgetItem, WidgetCommonBaseUIParameters> {

        public SectionIndicator(GBWidgetItem item) {
            super(item);
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            // Uses the same view as the widget header, and refreshCell replaces its title.
            return new WHeaderCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
            ((WHeaderCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) parameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
            super.refreshCell(holder, adapter, parameters, position, relativePosition);
            // The title is the settings title of the item's parent section, looked up on each
            // refresh.
            GBTextView title = holder.itemView.findViewById(com.obvizo.joelho1.R.id.tvWHeaderTitle);
            title.setText(Settings.getGbsettingsSectionsTitle(widgetItem.getParentWidgetSectionId()));
            // Unlike the header, it passes the cell's relative position on to manageMargins.
            manageMargins((WidgetCommonCell) holder.itemView, parameters, relativePosition, 2, true);
        }

        @Override
        public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
            return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        }
    }
}
