/*
 * Checks the content widgets of the home page of widgets over the stub backend, and the screens
 * their cells open. setUp starts the home activity, finds its GBRecyclerView, and waits until the
 * set of widget ids in the adapter reaches the count of home widgets outside the agenda section.
 * Each adapter position carries an indicator naming its widget, so position and the findText
 * overload by widget id tie rows to widgets. cell and textView scroll to a widget's first row and
 * then down in small steps until one of its rows shows the text. tap and click then click the
 * nearest ancestor with a listener and return the intent recorded by the shadow activity.
 */
package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerClassicCell;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The home page of widgets, started as the launcher shows it, with the stub backend's content */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {
    private HomeRootActivity mActivity;
    private GBRecyclerView mPage;

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        mActivity = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)).setup().get();
        mPage = find(mActivity.getWindow().getDecorView(), GBRecyclerView.class);
        // Every widget with items has shown them: all but those of the agenda, which has no items
        long withItems = Settings.getGbsettingsSectionsWidgets("home").stream()
                .filter(id -> !"agenda".equals(WidgetsSettings.getGbsettingsWidgetsSectionid(id))).count();
        await(() -> shownWidgets().size() == withItems);
    }

    /**
     * Depth-first, parents before children; returns the first view of the type found, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Like find, but matches shown text views by their characters; a matching view that is not
     * shown is passed over and the search goes on.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Set<String> shownWidgets() {
        Set<String> shown = new HashSet<>();
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) mPage.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Several positions can share one widget id, such as a header and its cells, and the
            // set keeps each id once.
            shown.add(((WidgetBaseIndicator) adapter.getIndicator(i)).getObjectData().getWidgetId());
        }
        return shown;
    }

    private int position(String widgetId) {
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) mPage.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((WidgetBaseIndicator) adapter.getIndicator(i)).getObjectData().getWidgetId().equals(widgetId)) {
                return i;
            }
        }
        // -1 when no row belongs to the widget, which the test for empty widgets checks.
        return -1;
    }

    /** The view showing the text in the cells of the widget, or null */
    private View findText(String widgetId, String text) {
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) mPage.getAdapter();
        // Only rows currently attached to the RecyclerView are searched, so the text has to be on
        // screen; rows with no adapter position are skipped.
        for (int i = 0; i < mPage.getChildCount(); i++) {
            int position = mPage.getChildAdapterPosition(mPage.getChildAt(i));
            View found = position < 0 || !((WidgetBaseIndicator) adapter.getIndicator(position)).getObjectData().getWidgetId().equals(widgetId)
                    ? null : findText(mPage.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the widget into view and returns its cell showing the text */
    private View cell(String widgetId, String text) throws InterruptedException {
        // The widget's first row comes into view first, and its cells may still be further down.
        mPage.scrollToPosition(position(widgetId));
        // then as a user does, down until the cell shows
        await(() -> {
            if (findText(widgetId, text) == null) {
                // Scrolls in 100-pixel steps so the page stops close to the cell.
                mPage.scrollBy(0, 100);
            }
            return findText(widgetId, text) != null;
        });
        View cell = findText(widgetId, text);
        // The nearest ancestor with a click listener is returned; callers cast it to the widget's
        // cell class.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /** Taps the widget's cell showing the text; returns the intent it starts */
    private Intent tap(String widgetId, String text) throws InterruptedException {
        cell(widgetId, text).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void articleBannerOpensTheArticleDetail() throws Exception {
        Intent detail = tap("w_articles_classic", "Opening of the library");
        assertEquals("com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity", detail.getComponent().getClassName());
        // All three items of the section are passed, and selectedItem 1 marks the tapped article
        // as the second of them.
        assertEquals(Arrays.asList("a1", "a2", "e1"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("news", detail.getStringExtra("sectionIndex"));
    }

    @Test
    public void podcastListOpensThePodcastPlayer() throws Exception {
        Intent detail = tap("w_podcasts_une", "City stories #4");
        assertEquals("com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarAndroidActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        // Read with a default of 0, the expected -1 shows the intent carries the value itself.
        assertEquals(-1, detail.getIntExtra("subsectionIndex", 0));
    }

    @Test
    public void placesGridShowsDistancesAndOpensPlacesOrTheSection() throws Exception {
        Intent detail = tap("w_places_grid", "City museum");
        assertEquals("com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity", detail.getComponent().getClassName());
        // The distance text is searched across the whole page, since the tap above may have
        // scrolled the cell.
        assertNotNull(findText(mPage, "850 m"));
        Intent section = tap("w_places_grid", "Places");
        assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("places", section.getStringExtra("sectionId"));
        // the section's own page of widgets lists its places, each opening its detail
        mActivity = Robolectric.buildActivity(HomeRootActivity.class, section).setup().get();
        mPage = find(mActivity.getWindow().getDecorView(), GBRecyclerView.class);
        // The wait is on this one widget rather than on setUp's count, since this page has its own
        // widgets.
        await(() -> shownWidgets().contains("w_places_list_visual"));
        assertEquals(detail.getComponent(), tap("w_places_list_visual", "City museum").getComponent());
    }

    @Test
    public void usersListOpensTheUserPage() throws Exception {
        Intent page = tap("w_users_list", "Rui Costa");
        assertNotNull(findText(mPage, "Lisbon"));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.obvizo.com/users/u2", page.getDataString());
    }

    @Test
    public void widgetWithoutItemsIsLeftOut() {
        // The agenda section has no items: its widget has neither header nor cells, the others are shown
        assertEquals(-1, position("w_empty"));
        assertEquals(-1, position("w_videos_empty"));
        assertTrue(mPage.isShown() && shownWidgets().containsAll(Arrays.asList("w_articles_classic", "w_users_banner")));
    }

    @Test
    public void articleListsOpenTheArticleDetail() throws Exception {
        Intent detail = tap("w_articles_list", "Opening of the library");
        assertEquals("com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity", detail.getComponent().getClassName());
        assertEquals(Arrays.asList("a1", "a2", "e1"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        // the first article is a card, its image above its texts; the next ones split, the image beside them
        WArticleListCardCell card = (WArticleListCardCell) cell("w_articles_card", "The new season starts");
        WArticleListCardCell split = (WArticleListCardCell) cell("w_articles_card", "Opening of the library");
        // The orientation of the thumbnail's parent tells the layouts apart: vertical for the
        // first card, horizontal for the later split rows.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) card.getViewImageThumbnail().getParent()).getOrientation());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) split.getViewImageThumbnail().getParent()).getOrientation());
        assertNotNull(findText("w_articles_card", "The library opens its doors."));
    }

    @Test
    public void photoGridOpensThePhotoDetail() throws Exception {
        Intent detail = tap("w_photos_highlight", "Old town roofs");
        assertEquals("com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity", detail.getComponent().getClassName());
        assertEquals(Arrays.asList("p1", "p2", "p3"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("photos", detail.getStringExtra("sectionIndex"));
    }

    @Test
    public void videoBannerShowsDurationsAndOpensTheVideoDetail() throws Exception {
        Intent detail = tap("w_videos_classic", "Concert rehearsal");
        assertEquals("com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        // cell returns the clickable ancestor, which here must be the video cell itself for the
        // cast and its duration field to work.
        assertEquals("3:25", ((WVideoBannerClassicCell) cell("w_videos_classic", "Match highlights")).mDuration.getText().toString());
        // a length without its duration text shows no duration
        assertFalse(((WVideoBannerClassicCell) cell("w_videos_classic", "Concert rehearsal")).mDuration.isShown());
    }

    // Events, live radio, places lists and podcasts

    /** Scrolls down from the widget until one of its own cells shows the text; returns the text's view */
    private View textView(String widgetId, String text) throws InterruptedException {
        // Like cell, but keeps the matching text view itself in a one-element array, since a
        // lambda cannot assign a local variable.
        mPage.scrollToPosition(position(widgetId));
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < mPage.getChildCount() && found[0] == null; i++) {
                int p = mPage.getChildAdapterPosition(mPage.getChildAt(i));
                if (p >= 0 && ((WidgetBaseIndicator) ((GBBaseRecyclerAdapter) mPage.getAdapter()).getIndicator(p)).getObjectData().getWidgetId().equals(widgetId)) {
                    found[0] = findText(mPage.getChildAt(i), text);
                }
            }
            if (found[0] == null) {
                mPage.scrollBy(0, 100);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent click(View view) {
        // Same climb as cell, for a view already found by textView.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void eventsShowTheirHoursOrAllDayAndOpenTheEventDetail() throws Exception {
        // The hour range, a day number and the all-day text must each show in the events widget.
        assertNotNull(textView("w_events_une", "20:00 - 23:00"));
        assertNotNull(textView("w_events_une", "18"));
        assertNotNull(textView("w_events_une", "All day"));
        Intent detail = click(textView("w_events_une", "Street market"));
        assertEquals("com.obvizo.v2.core.events.detail.activities.EventDetailActivity", detail.getComponent().getClassName());
        assertEquals(Arrays.asList("ev1", "ev2"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("events", detail.getStringExtra("sectionIndex"));
    }

    @Test
    public void eventsWithoutTheirSubtitleFontShowTheAddressInTheDefaultColour() throws Exception {
        JSONObject widget = WidgetsSettings.getGbsettingsWidgets("w_events_une");
        // remove returns the old value, which finally puts back so later tests see the widget with
        // its subtitle font.
        Object font = widget.remove("unesubtitlefont");
        try {
            // Rebuilds the page from the changed settings.
            setUp();
            assertEquals(Color.WHITE, ((TextView) textView("w_events_une", "Market square")).getCurrentTextColor());
        } finally {
            widget.put("unesubtitlefont", font);
        }
    }

    @Test
    public void liveShowsTheStreamOnAirOrItsOffAirTextAndOpensTheLiveSection() throws Exception {
        assertNotNull(textView("w_live_classic", "On air now"));
        View offAir = textView("w_live_minimal", "Back tomorrow at 7");
        // Climbs from the text to its minimal live cell to read the cell's header, which must be
        // gone while off air.
        while (!(offAir instanceof com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell)) {
            offAir = (View) offAir.getParent();
        }
        assertEquals(View.GONE, ((com.obvizo.v2.core.widgets.content.live.views.WLiveBannerMinimalCell) offAir).mHeader.getVisibility());
        Intent live = click(textView("w_live_classic", "Radio Obvizo"));
        assertEquals(HomeRootActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("radio", live.getStringExtra("sectionId"));
    }

    @Test
    public void placesListsShowInfosAndDistancesAndOpenThePlace() throws Exception {
        assertNotNull(textView("w_places_list_visual", "Museum - 1 Museum street"));
        // The distance must also show in the classic places layout, not only in the grid.
        assertNotNull(textView("w_places_classic", "850 m"));
        Intent detail = click(textView("w_places_card", "Central park"));
        assertEquals("com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
    }

    @Test
    public void podcastGridAndCardOpenThePodcastPlayer() throws Exception {
        assertNotNull(textView("w_podcasts_card", "12:30"));
        // The grid's cell opens the same podcast player screen as the list, with the tapped
        // episode second in its list.
        Intent detail = click(textView("w_podcasts_grid", "City stories #4"));
        assertEquals("com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarAndroidActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
    }
}
