/*
 * Turns a loaded list of content items into a single horizontal banner of article cells for one
 * widget. createGBWidgetItemsFromDataList cuts the data down to the configured item count. It
 * wraps each article in a widget item whose click opens the article detail screen. It then nests
 * those cells in one banner item whose height comes from a resource dimension. The result replaces
 * mWidgetItems, and listeners are notified afterwards even when no banner was built.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleBannerClassic extends WidgetLoaderContent {

    public WidgetLoaderArticleBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Keeps at most mNbItems entries: with 10 items and mNbItems 5 the first 5 remain, and
        // with 3 items all 3 remain. The copy gives the click listeners a list that later changes
        // to data do not touch.
        final ArrayList<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));

        // Clearing first makes repeated calls replace the previous items instead of appending to
        // them.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> cellWidgetItems = new ArrayList<>();

        for(int i = 0; i < items.size(); i++) {
            // Items that are not articles are skipped, but their indices still count, so
            // itemPosition stays an index into items.
            if (items.get(i) instanceof GBArticle) {
                final GBArticle article = (GBArticle) items.get(i);
                final GBWidgetArticle.Builder widgetArticleBuilder = new GBWidgetArticle.Builder(mWidgetId, 21);

                widgetArticleBuilder.setArticle(article);
                widgetArticleBuilder.setId(article.getId());
                // Only the entry at index 0 of the truncated list gets a top border.
                widgetArticleBuilder.setShowBorderTop(i == 0);
                widgetArticleBuilder.setShowBorderBottom(false);
                widgetArticleBuilder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));

                final int itemPosition = i;

                widgetArticleBuilder.setClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The detail screen receives the whole truncated list, non-article
                                // items included, plus the index of the clicked entry in it.
                                Intent detailIntent = NavigationAndDetailsFactory.createArticleDetailIntent(
                                        mParentSectionWidgetId,
                                        items,
                                        itemPosition,
                                        mContext);

                                startActivityWithAnim(detailIntent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        });

                cellWidgetItems.add(widgetArticleBuilder.build());
            }
        }

        // A banner is added only when at least one article was found; otherwise mWidgetItems stays
        // empty.
        if(!cellWidgetItems.isEmpty()) {
            GBWidgetBannerItem.Builder bannerWidgetBuilder = new GBWidgetBannerItem.Builder(mWidgetId, 20);

            bannerWidgetBuilder.setWidgetItemsList(cellWidgetItems);
            bannerWidgetBuilder.setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h));
            bannerWidgetBuilder.setId(mWidgetId + "_BANNER");
            bannerWidgetBuilder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
            // The top margin is applied only when the widget header is disabled.
            bannerWidgetBuilder.setShoulApplyMarginTop(!headerEnabled);
            bannerWidgetBuilder.setShoulApplyMarginBottom(true);

            mWidgetItems.add(bannerWidgetBuilder.build());
        }
        // Runs on both paths, so an empty result is reported as well.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
