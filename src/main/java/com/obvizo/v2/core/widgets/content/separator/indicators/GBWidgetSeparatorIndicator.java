/*
 * Draws a separator line between widgets. getUIParameters builds base widget parameters for the
 * section and widget id. initCell casts those parameters back and colours the separator container
 * with their divider colour. refreshCell applies the widget's margins each time the cell is bound.
 */
package com.obvizo.v2.core.widgets.content.separator.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.separator.views.WSeparatorView;

/**
 * A line between widgets, in the widget's separator colour, within its margins
 */
public class GBWidgetSeparatorIndicator extends WidgetBaseIndicator<GBWidgetItem, WidgetCommonBaseUIParameters> {

    public GBWidgetSeparatorIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WSeparatorView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        WSeparatorView separator = (WSeparatorView) holder.itemView;
        // The parameters must be the WidgetCommonBaseUIParameters from getUIParameters, otherwise
        // this cast throws ClassCastException.
        separator.initUI((WidgetCommonBaseUIParameters) parameters);
        // The line's colour comes from the container's background, set to the divider colour once
        // when the cell is created.
        separator.getSeparatorContainer().setBackgroundColor(((WidgetCommonBaseUIParameters) parameters).mDividerColor);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        // Margins are applied on every bind, after the base refresh, because the same separator
        // view may be reused at a different position.
        manageMargins((WSeparatorView) holder.itemView, parameters, 0, 1, true);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // A plain base parameters object is enough here, since the separator reads only the
        // divider colour and the margins from it.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }
}
