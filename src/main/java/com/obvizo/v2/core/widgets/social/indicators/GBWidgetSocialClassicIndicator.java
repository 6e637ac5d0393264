/*
 * Shows a social widget as rows of link icons, with at most five icons in each horizontally
 * centred row, built again from the GBWidgetSocial data on every refresh. refreshCell clears the
 * cell's container, skips links whose icon has no image URL, and groups the rest into rows.
 * generateSocialIcon makes each sized, optionally tinted ImageView, which opens its link through
 * GBLinkNavigationController when tapped.
 */
package com.obvizo.v2.core.widgets.social.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;

import java.util.List;

public class GBWidgetSocialClassicIndicator extends WidgetBaseIndicator
{   
	public GBWidgetSocialClassicIndicator(GBWidgetItem object){
		super(object);
	}

	@Override
	public WSocialCell getViewCell(Context ctx, ViewGroup parent){
        return new WSocialCell(ctx);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> recyclerViewHolder, CommonListCellBaseUIParameters params){
        WSocialCell cell = (WSocialCell) recyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters)params);
	}

	@Override
	public WSocialCell.WSocialUIParameters getUIParameters(String uid){
		WSocialCell.WSocialUIParameters params = new WSocialCell.WSocialUIParameters();
		params.generateWidgetParameters_2(uid, widgetItem.getWidgetId());
		return params;
	}

	@Override
	public GBWidgetSocial getObjectData(){
		// Assumes the widget item given to the constructor is a GBWidgetSocial. Anything else
		// throws a ClassCastException here.
		return (GBWidgetSocial)super.getObjectData();
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int relativePosition){
        super.refreshCell(viewHolder, adapter, params, position, relativePosition);
        WSocialCell cell = (WSocialCell) viewHolder.itemView;
		// A recycled cell still holds the rows from its last binding, so they are removed before
		// new rows are built.
		cell.getContainer().removeAllViews();

        LinearLayout line = null; //5 social icons by line
        // count advances only for icons that are actually added, so skipped links do not leave
        // gaps in the five-per-row grouping.
        int count = 0; //number of icons already added
        List<GBLinkNavigationElement> links = getObjectData().getGbLinkNavigationElements();
        for (int i = 0; i < links.size(); i++) {
            GBSettingsImage image = links.get(i).getIcon().getImage();
            if (image != null && Utils.isStringNonNull(image.getImageUrl())) {
                // Example with seven links, all with images: counts 0–3 get a right margin, count
                // 4 ends row one and gets none, count 5 gets one, and count 6 (the last list
                // entry) gets none.
                boolean isRightMarginNeeded = count%5 != 4 && i!=links.size()-1; //no margin after the last icon of a line or of the list

                // A new row starts at counts 0, 5, 10 and so on, and the finished previous row is
                // appended first. With seven icons, row one is added when count reaches 5, and row
                // two is added after the loop.
                if (count%5 == 0) {
                    if (line != null) {
                        cell.getContainer().addView(line);
                    }
                    line = new LinearLayout(cell.getContext());
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the second and later rows get a top gap, so the first row sits flush
                    // with the top of the container.
                    if (count>=5) { //margin between lines except for the first line
                        params2.topMargin = (int) cell.getContext().getResources().getDimension(R.dimen.widget_social_space_between_icon_lines);
                    }
                    line.setLayoutParams(params2);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    line.setGravity(Gravity.CENTER);
                }
                // The first added icon has count 0 and so creates a row, which means line is
                // already set whenever this check is reached.
                if (line != null) {
                    line.addView(generateSocialIcon(cell.getContext(), image, links.get(i), isRightMarginNeeded));
                }
                count++;
            }
        }
        // The last row is still unattached when the loop ends. If no link had an image URL, line
        // stays null and the container stays empty.
        if (line != null) { //add last line in container
            cell.getContainer().addView(line);
        }

        manageMargins(cell, params);
	}

    private ImageView generateSocialIcon(Context ctx, GBSettingsImage image, final GBLinkNavigationElement element, boolean isRightMarginNeeded) {
        final Context context = ctx;
        ImageView socialIcon = new ImageView(ctx);
        // The icon is square, using the same dimension for width and height.
        int w = (int)(context.getResources().getDimension(R.dimen.widget_social_icon_size));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        if (isRightMarginNeeded) {
            params.rightMargin = (int)(context.getResources().getDimension(R.dimen.widget_social_margin_social_icon));
        }
        socialIcon.setLayoutParams(params);
        socialIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(image.getImageUrl()));
        // Images not marked as coloured are tinted with the link's icon colour using MULTIPLY,
        // while coloured images keep their own pixels.
        if (!image.isColored()){
            socialIcon.setColorFilter(element.getIconColor(), PorterDuff.Mode.MULTIPLY);
        }
        socialIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Uses the final copy of the context captured above, so each icon opens its own
                // element's link.
                GBLinkNavigationController.openLinkNavigation(context, element.getLink(), false);
            }
        });
        return socialIcon;

    }
}
