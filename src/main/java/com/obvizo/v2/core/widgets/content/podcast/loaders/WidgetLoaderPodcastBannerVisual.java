/*
 * Shows podcast cells in a fixed-height banner with no pager indicators and no swipe effect.
 * createGBWidgetItemsFromDataList trims the loaded list to mNbItems and wraps each GBSound in a
 * GBWidgetPodcast with top and bottom border flags and a click that opens the sound detail screen.
 * It then places the cells in one GBWidgetBannerItem whose height comes from a dimension resource.
 * It rewrites mWidgetItems and mHeaderOnlyVerticalMargins on each call and ends by notifying
 * listeners.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastBannerVisual extends WidgetLoaderContent {

    public WidgetLoaderPodcastBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // The first min(size, mNbItems) entries are copied out of the subList view so that the
        // click handlers hold a stable list. For example, 4 items with mNbItems 3 keep items 0–2.
        final ArrayList<GBItem> gbItems = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Clearing first means each load replaces the previous banner.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean showHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> bannerItems = new ArrayList<>();
        for (int i = 0; i < gbItems.size(); i++) {
            // idx records the position in gbItems, including any non-sound entries, and the detail
            // intent uses it as the start position.
            final int idx = i;
            if (gbItems.get(i) instanceof GBSound) {
                GBSound gbsound = (GBSound) gbItems.get(i);

                // The cell type passed to the builder is what distinguishes these cells from those
                // of the other banner loaders.
                GBWidgetPodcast widgetPodcastItem = new GBWidgetPodcast.Builder(mWidgetId, 45)
                        .setGBSound(gbsound)
                        .setId(gbsound.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == gbItems.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The section service and the numeric origin id are looked up at
                                // click time from the current mParentSectionWidgetId. A
                                // non-numeric id is sent as -1.
                                SettingsConstants.Service originWidgetSectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                int originSectionId = (StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1);
                                Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, gbItems,
                                        idx, mContext,
                                        originWidgetSectionService,
                                        originSectionId);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build();
                bannerItems.add(widgetPodcastItem);
            }
        }

        // No banner is added when the trimmed list has no sounds.
        if (!bannerItems.isEmpty()) {
            // The fixed height comes from widget_common_banner_visual_height. With the pager
            // indicator off and the swipe effect NONE, the cells appear without paging.
            GBWidgetItem widgetBannerItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerItems)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!showHeader)
                    .setShoulApplyMarginBottom(true)
                    .build();
            mWidgetItems.add(widgetBannerItem);
        }

        // Notification happens on every call, so listeners also learn about an empty result.
        notifyDataRefreshed();
    }


    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
