/*
 * Turns a loaded list of content items into one horizontal banner of user cards. The list is
 * capped at mNbItems, and each user becomes a GBWidgetUser item whose click opens the detail
 * screen at that position. All of these items are wrapped in a single GBWidgetBannerItem in
 * mWidgetItems, and then listeners are told the data changed. The loader marks itself standalone
 * and keeps the top border off its header.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUserBannerClassicRounded extends WidgetLoaderContent{

    public WidgetLoaderUserBannerClassicRounded(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        // Caps the list: 8 items with mNbItems 5 keep indexes 0 to 4, and Math.min stops subList
        // throwing when fewer items arrive. The copy gives the click listeners a list that later
        // structural changes to items do not affect.
        final List<GBItem> gbItems = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));

        /**
         * View holder items list
         */
        mWidgetItems.clear();

        /**
         * GBWidgetBannerItem parameters
         */
        mHeaderOnlyVerticalMargins = true;
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        /**
         * GBWidgetItem parameters
         */
        List<GBWidgetItem> widgetItems = new ArrayList<>();

        // Items that are not users are skipped, but finalI still indexes gbItems, so the detail
        // screen gets the whole capped list and opens at the clicked item's position in it.
        for (int i = 0; i < gbItems.size(); i++) {
            // Create the widget item of each user
            if(gbItems.get(i) instanceof GBUser) {
                GBUser gbUser = (GBUser) gbItems.get(i);
                final int finalI = i;

                GBWidgetUser.Builder builder = new GBWidgetUser.Builder(mWidgetId, 46);
                builder.setGBUser(gbUser);
                builder.setId(gbUser.getId());
                builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Within the banner, only the card at index 0 gets the top border.
                builder.setShowBorderTop(i == 0);
                builder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detailsIntent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, gbItems, finalI);
                        startActivityWithAnim(detailsIntent, R.anim.activity_forward_enter_lateral_animation,
                                R.anim.activity_forward_exit_lateral_animation);
                    }
                });

                widgetItems.add(builder.build());
            }
        }

        // When no user is found, no banner is added and mWidgetItems stays empty, yet listeners
        // are still notified below.
        if(!widgetItems.isEmpty()) {
            GBWidgetBannerItem.Builder builder = new GBWidgetBannerItem.Builder(mWidgetId, 20);
            builder.setWidgetItemsList(widgetItems);
            builder.setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h));
            builder.setId(mWidgetId + "_BANNER");
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
            // The banner takes a top margin only when no header sits above it.
            builder.setShoulApplyMarginTop(!headerEnabled);
            builder.setShowBorderBottom(true);

            mWidgetItems.add(builder.build());
        }

        notifyDataRefreshed();
    }

    @Override
    public void selfInit() {
        super.selfInit();
        // Set after super.selfInit so it overrides any value the base assigns.
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }
}
