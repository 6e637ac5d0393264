package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * Binds one item of a GBRecyclerView to its cell: creates the cell, styles it once with its parameters,
 * then fills it with the item each time it is shown
 */
public abstract class GBRecyclerViewIndicator {

    /** The kind of cell: items of the same kind share their cells */
    public abstract int getViewType();

    /**
     * Called only when the adapter needs a new holder for this view type, so the cell must not
     * depend on this item's data.
     */
    public abstract View getViewCell(Context context, ViewGroup parent);

    /**
     * Runs once per created cell, with the parameters of the first indicator of this view type.
     */
    public abstract void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters);

    /**
     * Runs every time the cell is shown. A reused cell may still show another item of the same
     * type, so everything item-specific is set here.
     */
    public abstract void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                                     int position, int relativePosition);

    /** The parameters of the cell, read from the settings of the section showing it */
    public abstract CommonListCellBaseUIParameters getUIParameters(String sectionId);

    /** The share of the row's width the cell takes (1: the whole row) */
    public float getSpanWidth() {
        // By default a cell takes the whole row.
        return 1f;
    }

    /** The item the cell shows */
    public Object getObjectData() {
        return null;
    }
}
