package com.obvizo.v2.core.widgets.interfaces;

/**
 * A cell that adapts its layout to its texts each time it shows new data
 */
public interface IWidgetDynamicCell {
    /**
     * Implementations lay the cell out again after its texts change.
     */
    void notifyDataSetChanged();
}
