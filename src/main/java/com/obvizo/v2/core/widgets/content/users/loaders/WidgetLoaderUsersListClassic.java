/*
 * Turns loaded content items into vertical list rows, one GBWidgetUser item per user, each opening
 * the detail screen at its position when clicked. Unlike the banner loader, every row goes
 * straight into mWidgetItems, and the first and last rows carry the edge borders and margins.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUsersListClassic extends WidgetLoaderContent{

    public WidgetLoaderUsersListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        // Capped to mNbItems and copied for the click listeners, so the extra i < mNbItems test in
        // the loop never ends it early.
        final List<GBItem> gbItems = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));

        mWidgetItems.clear();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < gbItems.size() && i < mNbItems; i++) {
            if(gbItems.get(i) instanceof GBUser) {
                GBUser gbUser = (GBUser) gbItems.get(i);
                final int finalI = i;

                GBWidgetUser.Builder builder = new GBWidgetUser.Builder(mWidgetId, 29);
                builder.setGBUser(gbUser);
                builder.setSpanWidth(1);
                builder.setId(gbUser.getId());
                builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Top border and margin go only to index 0, and only without a header; bottom ones
                // go to the last index of the capped list. With three users and no header, row 0
                // gets the top edges and row 2 the bottom edges.
                builder.setShowBorderTop(i == 0 && !headerEnabled);
                builder.setShowBorderBottom(i == gbItems.size() - 1);
                builder.setShoulApplyMarginTop(i == 0 && !headerEnabled);
                builder.setShoulApplyMarginBottom(i == gbItems.size() - 1);
                builder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finalI indexes the capped list, which may also hold non-user items that
                        // were skipped.
                        Intent detailsIntent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, gbItems, finalI);
                        startActivityWithAnim(detailsIntent, R.anim.activity_forward_enter_lateral_animation,
                                R.anim.activity_forward_exit_lateral_animation);
                    }
                });

                mWidgetItems.add(builder.build());
            }
        }

        notifyDataRefreshed();
    }

    @Override
    public void selfInit() {
        super.selfInit();
        // Assigned after super.selfInit so the base value is overridden.
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        // Unlike the banner loader, this loader asks for a top border on its header.
        return true;
    }
}
