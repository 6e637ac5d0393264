package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.core.widgets.interfaces.IWidgetDynamicCell;

/**
 * Binds one widget item (T) to its cell, styled with parameters P
 */
public abstract class WidgetBaseIndicator<T extends GBWidgetItem, P extends CommonListCellBaseUIParameters> extends GBRecyclerViewIndicator {
    /**
     * The item this indicator binds; getObjectData() hands it back cast to T.
     */
    protected GBWidgetItem widgetItem;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        this.widgetItem = widgetItem;
    }

    /**
     * The cast is unchecked, so an item of another class fails with ClassCastException where the
     * result is used, not here.
     */
    @SuppressWarnings("unchecked")
    public T getObjectData() {
        return (T) widgetItem;
    }

    /** The cells of one widget's items of one view type are shared */
    @Override
    public int getViewType() {
        // The recycler view type includes the widget, so cells are never reused across two widgets
        // that share an item view type. For example, widget "w1" with view type 501 gives the hash
        // of "w1/501".
        return (widgetItem.getWidgetId() + "/" + widgetItem.getViewType()).hashCode();
    }

    @Override
    public float getSpanWidth() {
        return widgetItem.getSpanWidth();
    }

    @Override
    public abstract P getUIParameters(String sectionId);

    /** Hands the item's click to the cell and lays it under the navbar or not */
    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                            int position, int relativePosition) {
        // Cells are recycled, so the listener and clickable state are set on every bind.
        // setOnClickListener makes the view clickable for a non-null listener but never clears it;
        // setClickable does that.
        View.OnClickListener listener = widgetItem.getClickListener();
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setClickable(listener != null);
        if (holder.itemView instanceof IWidgetDynamicCell) {
            ((IWidgetDynamicCell) holder.itemView).notifyDataSetChanged();
        }
        if (holder.itemView instanceof WidgetUnderNavbarCommonCell) {
            WidgetUnderNavbarCommonCell cell = (WidgetUnderNavbarCommonCell) holder.itemView;
            // Both modes are set explicitly so that a recycled cell never keeps the previous
            // item's mode.
            if (widgetItem.shouldBeginUnderNavbar()) {
                cell.initUnderNavbarMode();
            } else {
                cell.initStandardMode();
            }
        }
    }

    /** Borders of a full-width cell: top and bottom as the item asks, in the widget's border colour */
    protected void manageBorders(WidgetCommonCell cell, CommonListCellBaseUIParameters parameters) {
        // A single full-width column: index 0 is both the first and the last cell of its row, so
        // both side borders show.
        manageBorders(cell, parameters, 0, 1);
    }

    /** Borders of a cell in a row of the given number of columns */
    protected void manageBorders(WidgetCommonCell cell, CommonListCellBaseUIParameters parameters, int index, int columns) {
        // Parameters of another class show no borders, with colour 0.
        WidgetCommonBaseUIParameters p = parameters instanceof WidgetCommonBaseUIParameters ? (WidgetCommonBaseUIParameters) parameters : null;
        boolean enabled = p != null && p.mBorderColor != 0;
        cell.showBorders(enabled && showLeftBorder(p, index, columns), enabled && widgetItem.showBorderTop(),
                enabled && showRightBorder(p, index, columns), enabled && widgetItem.showBorderBottom(), enabled ? p.mBorderColor : 0);
    }

    /** A cell at the left of its row of the given number of columns has the left border */
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParams, int position, int columns) {
        // columns must be above zero. With 3 columns, indices 0, 3 and 6 get the left border and
        // 2, 5 and 8 the right one. Colour 0 means no border.
        return uiParams.mBorderColor != 0 && position % columns == 0;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParams, int position, int columns) {
        return uiParams.mBorderColor != 0 && position % columns == columns - 1;
    }

    protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters parameters) {
        // One full-width column with no side padding.
        manageMargins(cell, parameters, 0, 1, false);
    }

    protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters parameters, int index, int columns) {
        manageMargins(cell, parameters, index, columns, false);
    }

    /**
     * The widget's top and bottom margins where the item asks for them; with side margins, the outer cells of
     * a row keep the common padding at the screen's edges
     */
    protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters parameters, int index, int columns, boolean sideMargins) {
        WidgetCommonBaseUIParameters p = parameters instanceof WidgetCommonBaseUIParameters ? (WidgetCommonBaseUIParameters) parameters : null;
        int side = sideMargins ? cell.getResources().getDimensionPixelSize(com.obvizo.joelho1.R.dimen.widget_common_padding) : 0;
        // Side padding goes only to the outer cells of a row. Top and bottom come from the
        // settings only where the item asks and the parameters are WidgetCommonBaseUIParameters;
        // otherwise they are 0. All four are pixels, as setPadding takes them.
        cell.setPadding(index % columns == 0 ? side : 0,
                p != null && widgetItem.shouldApplyMarginTop() ? p.mMarginTop : 0,
                index % columns == columns - 1 ? side : 0,
                p != null && widgetItem.shouldApplyMarginBottom() ? p.mMarginBottom : 0);
    }
}
