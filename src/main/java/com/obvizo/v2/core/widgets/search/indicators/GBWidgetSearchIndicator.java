/*
 * Builds the search widget's row in a recycler list as a WSearchCell, then on each refresh makes a
 * tap on the search icon, or Enter in the field, open SearchActivityClassic for the widget's
 * section with the typed keyword. getUIParameters reads the widget's settings into a
 * WSearchUIParameters, and initCell passes that object to the cell. That is how the cell learns
 * its section id, which openSearchSection later reads back through getSectionId. Until initCell
 * has run, the id stays unset and taps launch nothing.
 */
package com.obvizo.v2.core.widgets.search.indicators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;

public class GBWidgetSearchIndicator extends WidgetBaseIndicator
{   
	public GBWidgetSearchIndicator(GBWidgetItem object)
	{
		super(object);
	}
    
	@Override
	public View getViewCell(Context ctx, ViewGroup parent)
	{
        return new WSearchCell(ctx);
	}

    @Override
    public void initCell(GBRecyclerViewHolder<View> recyclerViewHolder, CommonListCellBaseUIParameters params)
    {
        // The cast holds because getViewCell creates a WSearchCell. The params must be the
        // WSearchUIParameters built by getUIParameters, or the cast fails with a
        // ClassCastException.
        WSearchCell cell = (WSearchCell) recyclerViewHolder.itemView;
        cell.initUI((WSearchCell.WSearchUIParameters)params);
    }

	@Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int relativePosition)
    {
		// The base class refreshes first, and the borders and margins below are then applied to
		// this search cell.
		super.refreshCell(viewHolder, adapter, params,position,relativePosition);

        final WSearchCell cell = (WSearchCell)viewHolder.itemView;
        manageBorders(cell, params);
        manageMargins(cell, params, relativePosition,1,true);

        // Recycled cells get their listeners set again on every refresh. Each setter replaces the
        // previous listener, so handlers do not pile up.
        cell.getSearchIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchSection(cell);
            }
        });

        cell.getSearchField().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // One Enter press sends both a DOWN and an UP event. Matching only ACTION_UP
                // launches the search once, and returning true consumes it. Any other key returns
                // false, so normal typing still reaches the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    openSearchSection(cell);
                    return true;
                }
                return false;
            }
        });
    }

    private void openSearchSection(WSearchCell cell){
        // Focus is cleared even when the checks below stop the launch.
        cell.getSearchField().clearFocus();
        // The launch needs an Activity context and the section id stored by initUI. An empty
        // keyword still opens the search, with an empty "keyword" extra.
        if(cell.getContext() instanceof Activity && Utils.isStringValid(cell.getSectionId())) {
            String keyword = cell.getSearchField().getText().toString();

            Intent intent = new Intent(cell.getContext(), SearchActivityClassic.class);
            intent.putExtra("sectionId", cell.getSectionId());
            intent.putExtra("keyword", keyword);
            startActivityWithAnim(cell.getContext(), intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    /**
     * With a null context this returns without doing anything. overridePendingTransition is called
     * right after startActivity, because that is when Android applies the custom enter and exit
     * animations, and only an Activity supports it.
     */
    private static void startActivityWithAnim(Context context, Intent intent, int enterAnimResId, int exitAnimResId) {
        if (context == null) {
            return;
        }

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnimResId, exitAnimResId);
        }
    }

	@Override
	public WSearchCell.WSearchUIParameters getUIParameters(String uid)
	{
		WSearchCell.WSearchUIParameters params = new WSearchCell.WSearchUIParameters();
		// The widget id from the item data is passed as the self uid, so the settings lookups use
		// that widget's values.
		params.generateWidgetParameters_2(uid, getObjectData().getWidgetId());
		return params;
	}
}
