package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one cell of a GBRecyclerView
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    /**
     * Holds only the cell view; V gives the view's type to initCell.
     */
    public GBRecyclerViewHolder(V itemView) {
        super(itemView);
    }
}
