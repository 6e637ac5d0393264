/*
 * Maps a widget's configured type string to the loader that builds its items, and maps each item's
 * integer view type back to the indicator that displays it. The two switches are paired: each
 * number createLoader hands to a loader needs a case in createIndicator, or createIndicator throws
 * IllegalArgumentException. Headers (type 0), banner wrappers (20) and grid section cells (51)
 * come from the WidgetLoader base classes rather than from a type string, yet they share the same
 * number space. Both methods are static and keep no state.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerMinimal;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWIdgetPodcastBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListClassicIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListUneIndicator;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerPolaroid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListUneClassic;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserListClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.search.indicators.GBWidgetSearchIndicator;

import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListCardIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleItems;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoEdgeToEdgeIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoListGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotoItems;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListCardIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoItems;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;

import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListCardIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListUneIndicator;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEvents;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBanner;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListCardIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListClassicIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapList;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListCardIndicator;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastCells;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;
import com.obvizo.v2.core.widgets.WidgetLoaderContentCells.Shape;

/**
 * The loader of each widget type of the settings, and the indicator of each view type the loaders build
 */
public class WidgetFactory {

    /** The loader of the widget's type, or null for a type the app doesn't know */
    public static WidgetLoader createLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        // Reads the type string stored in the settings for this widget id. A Java switch on a
        // String throws NullPointerException for a null value, so only a non-null unrecognised
        // string reaches default. The loader comes back unloaded: per WidgetLoader, the page must
        // call selfInit() to read the parent section and item count before load().
        switch (WidgetsSettings.getGbsettingsWidgetsType(widgetId)) {
            // Classic, minimal and polaroid article banners each have a loader of their own and
            // get no view type argument here, unlike the article cases further down that pass one.
            case "article_banner_classic": return new WidgetLoaderArticleBannerClassic(context, widgetId, listener);
            case "article_banner_minimal": return new WidgetLoaderArticleBannerMinimal(context, widgetId, listener);
            case "article_banner_polaroid": return new WidgetLoaderArticleBannerPolaroid(context, widgetId, listener);
            // Podcast banners likewise use dedicated loaders; createIndicator has cases 43, 44 and
            // 45 for the minimal, polaroid and visual podcast banner indicators.
            case "podcast_banner_minimal": return new WidgetLoaderPodcastBannerMinimal(context, widgetId, listener);
            case "podcast_banner_polaroid": return new WidgetLoaderPodcastBannerPolaroid(context, widgetId, listener);
            case "podcast_banner_visual": return new WidgetLoaderPodcastBannerVisual(context, widgetId, listener);
            // The type string is podcast_list_une while the loader class is
            // WidgetLoaderPodcastListUneClassic; createIndicator keeps separate cases 8 and 9 for
            // the une and classic podcast list indicators.
            case "podcast_list_une": return new WidgetLoaderPodcastListUneClassic(context, widgetId, listener);
            // Map banners and the map highlight grid use dedicated loaders; their indicators sit
            // at 48, 49, 50 and 63 in createIndicator, with 63 in the GRID_CELL variant.
            case "map_banner_minimal": return new WidgetLoaderMapBannerMinimal(context, widgetId, listener);
            case "map_banner_polaroid": return new WidgetLoaderMapBannerPolaroid(context, widgetId, listener);
            case "map_banner_visual": return new WidgetLoaderMapBannerVisual(context, widgetId, listener);
            case "map_highlight_grid": return new WidgetLoaderMapHighlightGrid(context, widgetId, listener);
            // The user banner's indicator is built at case 46 with an extra argument of 0, and the
            // users list's at case 29.
            case "user_banner_classic_rounded": return new WidgetLoaderUserBannerClassicRounded(context, widgetId, listener);
            case "users_list_classic": return new WidgetLoaderUsersListClassic(context, widgetId, listener);
            // Navigation, social, newsletter and separator widgets
            case "navigation_banner_slideshow": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_SLIDESHOW);
            // Every navigation, social, newsletter, separator and search widget shares
            // WidgetLoaderSettings; the constant passed here is both the layout it builds and,
            // because createIndicator switches on the same constants, the view type that picks the
            // indicator.
            case "navigation_list_grid": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_LIST_GRID);
            case "navigation_grid_icon": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_GRID_ICON);
            // All seven navigation constants lead to the same GBWidgetNavigationIndicator, so the
            // constant changes what WidgetLoaderSettings builds, not which indicator class shows
            // it.
            case "navigation_list_shortcuts": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_SHORTCUTS);
            case "navigation_list_visual": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_LIST_VISUAL);
            case "navigation_visual_icon": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_VISUAL_ICON);
            case "navigation_remote_grid": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NAVIGATION_REMOTE_GRID);
            case "social": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.SOCIAL);
            case "newsletter_classic": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.NEWSLETTER);
            case "separator": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.SEPARATOR);
            case "search": return new WidgetLoaderSettings(context, widgetId, listener, WidgetLoaderSettings.SEARCH);
            // articles, photos and videos without a loader of their own
            case "article_banner_visual": return new WidgetLoaderArticleItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_VISUAL, 501);
            // Articles, photos and videos without a dedicated loader go through generic item
            // loaders that take a Layout and a view type as separate arguments, and each number
            // must match a case in createIndicator. Here article_highlight_grid passes GRID_UNE
            // with 502, the UNEGRID_CELL variant of GBWidgetArticleHighlightGridIndicator.
            case "article_highlight_grid": return new WidgetLoaderArticleItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.GRID_UNE, 502);
            case "article_list_card": return new WidgetLoaderArticleItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST_UNE, 504);
            // article_list_classic and article_list_visual both use Layout.LIST; only their view
            // types, 506 and 507, make them look different, so changing one number swaps the
            // indicator without changing the layout.
            case "article_list_classic": return new WidgetLoaderArticleItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST, 506);
            case "article_list_visual": return new WidgetLoaderArticleItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST, 507);
            case "photo_banner_classic": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_CLASSIC, 511);
            // Minimal and polaroid photo banners share BANNER_PAGER and differ only by 512 and
            // 513, which pick GBWidgetPhotoBannerMinimalIndicator and
            // GBWidgetPhotoBannerPolaroidIndicator.
            case "photo_banner_minimal": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_PAGER, 512);
            case "photo_banner_polaroid": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_PAGER, 513);
            case "photo_banner_visual": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_VISUAL, 514);
            // The edge-to-edge photo list is a plain LIST layout; its look comes from view type
            // 515 and GBWidgetPhotoEdgeToEdgeIndicator.
            case "photo_list_edgetoedge": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST, 515);
            case "photo_highlight_grid": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.GRID_UNE, 516);
            // photo_list_grid uses the GRID layout with 518, while photo_highlight_grid uses
            // GRID_UNE with 516.
            case "photo_list_grid": return new WidgetLoaderPhotoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.GRID, 518);
            // Video cases follow the article and photo numbering from 521 to 530; the card list
            // passes 527, the CARD variant, and createIndicator also maps 528 to the SPLIT
            // variant.
            case "video_banner_classic": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_CLASSIC, 521);
            // Minimal and polaroid video banners both use BANNER_PAGER, told apart only by 522 and
            // 523.
            case "video_banner_minimal": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_PAGER, 522);
            case "video_banner_polaroid": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_PAGER, 523);
            case "video_banner_visual": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.BANNER_VISUAL, 524);
            case "video_highlight_grid": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.GRID_UNE, 525);
            case "video_list_card": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST_UNE, 527);
            // Classic and visual video lists both use LIST and differ by 529 and 530, as the
            // article lists do with 506 and 507.
            case "video_list_classic": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST, 529);
            case "video_list_visual": return new WidgetLoaderVideoItems(context, widgetId, listener, WidgetLoaderContentItems.Layout.LIST, 530);
            // Events, live radio, places list and podcasts
            case "event_banner_minimal": return new WidgetLoaderEvents(context, widgetId, listener, 601, Shape.PAGER);
            // Events, live radio and podcast cells pass a view type and a Shape from
            // WidgetLoaderContentCells. In that class PAGER wraps the cells in one full-screen
            // banner item of type 20 with dots, ROW in a banner of fixed height without dots, GRID
            // puts two columns after a section cell of type 51, and LIST stacks the cells. Minimal
            // and polaroid event banners are both PAGER and differ only by 601 and 602.
            case "event_banner_polaroid": return new WidgetLoaderEvents(context, widgetId, listener, 602, Shape.PAGER);
            // The visual event banner is a ROW, which WidgetLoaderContentCells lays out as a
            // horizontal banner of widget_common_banner_visual_height rather than full-screen
            // pages.
            case "event_banner_visual": return new WidgetLoaderEvents(context, widgetId, listener, 603, Shape.ROW);
            // With GRID as WidgetLoaderContentCells lays it out, three events give a half-width
            // section cell filling out three half cells into two full rows, while four events give
            // a full-width section cell followed by two rows of two.
            case "event_highlight_grid": return new WidgetLoaderEvents(context, widgetId, listener, 604, Shape.GRID);
            // List card and list une events both use LIST; 605 and 606 pick the card indicator in
            // its CARD variant and the une indicator.
            case "event_list_card": return new WidgetLoaderEvents(context, widgetId, listener, 605, Shape.LIST);
            case "event_list_une": return new WidgetLoaderEvents(context, widgetId, listener, 606, Shape.LIST);
            // Live banners use their own loader with the same Shape choice: 611 as ROW for the
            // classic banner, 612 as PAGER for the minimal one.
            case "live_banner_classic": return new WidgetLoaderLiveBanner(context, widgetId, listener, 611, Shape.ROW);
            case "live_banner_minimal": return new WidgetLoaderLiveBanner(context, widgetId, listener, 612, Shape.PAGER);
            // The map list loader takes a view type but no Shape; 621, 622 and 623 pick the card
            // (CARD variant), classic and visual map list indicators.
            case "map_list_card": return new WidgetLoaderMapList(context, widgetId, listener, 621);
            case "map_list_classic": return new WidgetLoaderMapList(context, widgetId, listener, 622);
            case "map_list_visual": return new WidgetLoaderMapList(context, widgetId, listener, 623);
            // Podcast cells take 631 as GRID and 632 as LIST, matching the GRID_CELL highlight
            // grid indicator and the CARD variant of the podcast list card indicator.
            case "podcast_highlight_grid": return new WidgetLoaderPodcastCells(context, widgetId, listener, 631, Shape.GRID);
            case "podcast_list_card": return new WidgetLoaderPodcastCells(context, widgetId, listener, 632, Shape.LIST);
            // An unknown non-null type gives null, so the caller must check the result before
            // calling selfInit() or load() on it.
            default: return null;
        }
    }

    /** The indicator of the item's view type (the numbers the loaders give) */
    public static WidgetBaseIndicator createIndicator(GBWidgetItem item) {
        // Switches on the view type each GBWidgetItem was built with; the cases must stay distinct
        // compile-time constants, so a WidgetLoaderSettings constant equal to another number here
        // would fail to compile as a duplicate label.
        switch (item.getViewType()) {
            // Type 0 is the header that WidgetLoader.notifyDataRefreshed puts first when the
            // widget has items and its header is enabled in the settings.
            case WidgetLoader.HEADER_VIEW_TYPE: return new WidgetPageIndicators.HeaderIndicator(item);
            case 8: return new GBWidgetPodcastListUneIndicator(item);
            case 9: return new GBWidgetPodcastListClassicIndicator(item);
            // Type 20 is the banner item WidgetLoaderContentCells builds for the PAGER and ROW
            // shapes, carrying the real cells in its own item list.
            case 20: return new WidgetPageIndicators.BannerIndicator(item);
            case 21: return new GBWidgetArticleBannerClassicIndicator(item);
            case 23: return new GBWidgetArticleBannerMinimalIndicator(item);
            case 24: return new GBWidgetArticleBannerPolaroidIndicator(item);
            case 29: return new GBWidgetUserListClassicIndicator(item);
            case 43: return new GBWidgetPodcastBannerMinimalIndicator(item);
            case 44: return new GBWIdgetPodcastBannerPolaroidIndicator(item);
            case 45: return new GBWidgetPodcastBannerVisualIndicator(item);
            // The user banner classic indicator is the only one here built with a second int
            // argument, given as 0.
            case 46: return new GBWidgetUserBannerClassicIndicator(item, 0);
            case 48: return new GBWidgetMapBannerVisualIndicator(item);
            case 49: return new GBWidgetMapBannerMinimalIndicator(item);
            case 50: return new GBWidgetMapBannerPolaroidIndicator(item);
            // Type 51 is the section cell WidgetLoaderContentCells adds before the cells of a GRID
            // shape; a tap on it opens HomeRootActivity with the section id.
            case 51: return new WidgetPageIndicators.SectionIndicator(item);
            case 63: return new GBWidgetMapHighlightGridIndicator(item, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.GRID_CELL);
            // Navigation, social, newsletter and separator widgets
            case WidgetLoaderSettings.NAVIGATION_SLIDESHOW: case WidgetLoaderSettings.NAVIGATION_LIST_GRID: case WidgetLoaderSettings.NAVIGATION_GRID_ICON:
            // The seven navigation constants fall through to one GBWidgetNavigationIndicator built
            // from the item alone, so the constant does not reach its constructor.
            case WidgetLoaderSettings.NAVIGATION_SHORTCUTS: case WidgetLoaderSettings.NAVIGATION_LIST_VISUAL: case WidgetLoaderSettings.NAVIGATION_VISUAL_ICON:
            case WidgetLoaderSettings.NAVIGATION_REMOTE_GRID: return new com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetNavigationIndicator(item);
            case WidgetLoaderSettings.SOCIAL: return new com.obvizo.v2.core.widgets.social.indicators.GBWidgetSocialClassicIndicator(item);
            case WidgetLoaderSettings.NEWSLETTER: return new com.obvizo.v2.core.widgets.content.newsletter.indicators.GBWidgetNewsletterClassicIndicator(item);
            case WidgetLoaderSettings.SEPARATOR: return new com.obvizo.v2.core.widgets.content.separator.indicators.GBWidgetSeparatorIndicator(item);
            // search maps to GBWidgetSearchIndicator, imported at the top, while the other
            // settings indicators are named here with full package paths.
            case WidgetLoaderSettings.SEARCH: return new GBWidgetSearchIndicator(item);
            // articles, photos and videos without a loader of their own
            case 501: return new GBWidgetArticleBannerVisualIndicator(item);
            // Highlight-grid and card indicators come in two variants: 502 is the UNEGRID_CELL
            // article grid cell that createLoader passes for article_highlight_grid, and 503 the
            // GRID_CELL one, which createLoader does not pass.
            case 502: return new GBWidgetArticleHighlightGridIndicator(item, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.UNEGRID_CELL);
            case 503: return new GBWidgetArticleHighlightGridIndicator(item, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.GRID_CELL);
            // 504 is the CARD variant that article_list_card passes; 505 maps the same indicator
            // in its SPLIT variant and is not passed by createLoader.
            case 504: return new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.CARD);
            case 505: return new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.SPLIT);
            case 506: return new GBWidgetArticleListClassicIndicator(item);
            case 507: return new GBWidgetArticleListVisualIndicator(item);
            case 511: return new GBWidgetPhotoBannerClassicIndicator(item);
            case 512: return new GBWidgetPhotoBannerMinimalIndicator(item);
            case 513: return new GBWidgetPhotoBannerPolaroidIndicator(item);
            case 514: return new GBWidgetPhotoBannerVisualIndicator(item);
            case 515: return new GBWidgetPhotoEdgeToEdgeIndicator(item);
            // Photos follow the same pattern: 516 for UNEGRID_CELL from photo_highlight_grid, 517
            // for GRID_CELL.
            case 516: return new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.UNEGRID_CELL);
            case 517: return new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.GRID_CELL);
            case 518: return new GBWidgetPhotoListGridIndicator(item);
            case 521: return new GBWidgetVideoBannerClassicIndicator(item);
            case 522: return new GBWidgetVideoBannerMinimalIndicator(item);
            case 523: return new GBWidgetVideoBannerPolaroidIndicator(item);
            case 524: return new GBWidgetVideoBannerVisualIndicator(item);
            // Videos too: 525 and 527 come from createLoader, while 526 (GRID_CELL) and 528
            // (SPLIT) are only mapped here.
            case 525: return new GBWidgetVideoHighlightGridIndicator(item, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.UNEGRID_CELL);
            case 526: return new GBWidgetVideoHighlightGridIndicator(item, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.GRID_CELL);
            case 527: return new GBWidgetVideoListCardIndicator(item, WVideoListCardCell.CardViewType.CARD);
            case 528: return new GBWidgetVideoListCardIndicator(item, WVideoListCardCell.CardViewType.SPLIT);
            case 529: return new GBWidgetVideoListClassicIndicator(item);
            case 530: return new GBWidgetVideoListVisualIndicator(item);
            // Events, live radio, places list and podcasts
            case 601: return new GBWidgetEventBannerMinimalIndicator(item);
            // Events, live, map lists and podcast cells have one indicator per number, and 601 to
            // 632 each match exactly one createLoader case.
            case 602: return new GBWidgetEventBannerPolaroidIndicator(item);
            case 603: return new GBWidgetEventBannerVisualIndicator(item);
            case 604: return new GBWidgetEventHighlightGridIndicator(item, GBWidgetEventHighlightGridIndicator.EventHighlightGridType.GRID_CELL);
            case 605: return new GBWidgetEventListCardIndicator(item, WEventListCardCell.CardViewType.CARD);
            case 606: return new GBWidgetEventListUneIndicator(item);
            case 611: return new GBWidgetLiveBannerClassicIndicator(item);
            case 612: return new GBWidgetLiveBannerMinimalIndicator(item);
            case 621: return new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.CARD);
            case 622: return new GBWidgetMapListClassicIndicator(item);
            case 623: return new GBWidgetMapListVisualIndicator(item);
            case 631: return new GBWidgetPodcastHighlightGridIndicator(item, GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType.GRID_CELL);
            case 632: return new GBWidgetPodcastListCardIndicator(item, WPodcastListCardCell.CardViewType.CARD);
            // Any view type without a case stops with an IllegalArgumentException naming the
            // number, so a loader number added without its indicator fails here with that number
            // in the message.
            default: throw new IllegalArgumentException("No indicator for the view type " + item.getViewType());
        }
    }
}
