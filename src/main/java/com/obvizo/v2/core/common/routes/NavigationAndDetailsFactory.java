package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The intents that open the detail screens of items. A detail screen pages through the items: it gets the section
 * ("sectionIndex"), the ids of the items ("items_ids", their content is in DataManager's cache) and the selected one
 * ("selectedItem").
 */
public class NavigationAndDetailsFactory {
    /**
     * Activity names below are appended to this prefix, so each must be the class's full name
     * after "com.obvizo.v2.core.", e.g. "maps.detail.activities.MapsDetailClassicActivity".
     */
    private static final String DETAILS_PACKAGE = "com.obvizo.v2.core.";

    /**
     * Only the ids travel in the intent, in the list's order, so position indexes the same item in
     * "items_ids" as in items.
     */
    private static Intent createDetailIntent(Context context, String activity, String sectionId, List<GBItem> items, int position) {
        ArrayList<String> ids = new ArrayList<>();
        for (GBItem item : items) {
            ids.add(item.getId());
        }
        return new Intent().setClassName(context, DETAILS_PACKAGE + activity)
                .putExtra("sectionIndex", sectionId).putExtra("selectedItem", position).putStringArrayListExtra("items_ids", ids);
    }

    /** The article screen of the section's detail template: classic toolbar, Android toolbar or swipe menu */
    public static Intent createArticleDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context) {
        String activity;
        // Any template but these two, ARTICLE_DETAIL_TOOLBARUP included, opens the classic article
        // screen.
        switch (Settings.getGbsettingsSectionDetailTemplate(sectionId)) {
            case ARTICLE_DETAIL_TOOLBARANDROID:
                activity = "ArticleDetailToolbarAndroidActivity";
                break;
            case ARTICLE_DETAIL_TOOLBARSWIPE:
                activity = "ArticleDetailToolbarSwipeActivity";
                break;
            default:
                activity = "ArticleDetailClassicActivity";
        }
        return createDetailIntent(context, "articles.detail.activities." + activity, sectionId, items, position);
    }

    public static Intent createMapDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context) {
        return createDetailIntent(context, "maps.detail.activities.MapsDetailClassicActivity", sectionId, items, position);
    }

    /** The podcast player of the section's detail template, or the SoundCloud one for a SoundCloud section; subsectionIndex is the section's number, -1 for none */
    public static Intent createSoundDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context,
                                                 SettingsConstants.Service service, int subsectionIndex) {
        // A SoundCloud section ignores the section's detail template.
        String activity = service == SettingsConstants.Service.SOUNDCLOUD ? "SoundCloudDetailActivity" : soundPodcastDetailActivity(sectionId);
        // The same extras as the other screens, plus the subsection.
        return createDetailIntent(context, "sounds.detail.activities." + activity, sectionId, items, position)
                .putExtra("subsectionIndex", subsectionIndex);
    }

    /** The detail screen of the item's kind; an item of a kind without one opens its "url" */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<GBItem> items, int position) {
        // A position outside the list throws here, before any intent is built.
        GBItem item = items.get(position);
        // Copied because the kind-specific factories take an ArrayList.
        ArrayList<GBItem> list = new ArrayList<>(items);
        if (item instanceof GBArticle) {
            return createArticleDetailIntent(sectionId, list, position, context);
        } else if (item instanceof GBMaps) {
            return createMapDetailIntent(sectionId, list, position, context);
        } else if (item instanceof GBSound) {
            // A sound item opened this way always uses the podcast player with no subsection.
            return createSoundDetailIntent(sectionId, list, position, context, SettingsConstants.Service.PODCAST, -1);
        }
        // Items of other kinds leave the app, opening the "url" of their JSON with whatever app
        // handles it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(item.toJson().optString("url")));
    }

    // Video and photo detail screens

    public static Intent createPhotoDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context) {
        return createDetailIntent(context, "photos.detail.activities.PhotoDetailActivity", sectionId, items, position);
    }

    /** The event screen, a page per event in its template */
    public static Intent createEventDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context) {
        return createDetailIntent(context, "events.detail.activities.EventDetailActivity", sectionId, items, position);
    }

    /** The video screen of the section's detail template: swipe menu, else the toolbar in the navbar */
    public static Intent createVideoDetailIntent(String sectionId, ArrayList<GBItem> items, int position, Context context) {
        // Only the swipe template differs; every other one, ARTICLE_DETAIL_TOOLBARANDROID
        // included, gets the navbar toolbar.
        String activity = Settings.getGbsettingsSectionDetailTemplate(sectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARSWIPE
                ? "VideoDetailToolbarSwipeActivity" : "VideoDetailToolbarUpActivity";
        return createDetailIntent(context, "videos.detail.activities." + activity, sectionId, items, position);
    }

    // Sounds

    /** The podcast screen of the section's detail template: toolbar in a swipe menu, in the navbar, else Android's drop-down */
    private static String soundPodcastDetailActivity(String sectionId) {
        // Templates other than swipe and up, ARTICLE_DETAIL_TOOLBARANDROID included, get the
        // Android drop-down.
        switch (Settings.getGbsettingsSectionDetailTemplate(sectionId)) {
            case ARTICLE_DETAIL_TOOLBARSWIPE:
                return "SoundPodcastDetailToolbarSwipeActivity";
            case ARTICLE_DETAIL_TOOLBARUP:
                return "SoundPodcastDetailToolbarUpActivity";
            default:
                return "SoundPodcastDetailToolbarAndroidActivity";
        }
    }
}
