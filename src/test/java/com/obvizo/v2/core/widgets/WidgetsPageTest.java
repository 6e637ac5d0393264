package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.data.Settings;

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
        // Every widget with items has shown them: all but w_empty
        await(() -> shownWidgets().size() == Settings.getGbsettingsSectionsWidgets("home").size() - 1);
    }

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
        return -1;
    }

    /** Scrolls the widget into view and taps the cell showing the text; returns the intent it starts */
    private Intent tap(String widgetId, String text) throws InterruptedException {
        mPage.scrollToPosition(position(widgetId));
        // then as a user does, down until the cell shows
        await(() -> {
            if (findText(mPage, text) == null) {
                mPage.scrollBy(0, 100);
            }
            return findText(mPage, text) != null;
        });
        View cell = findText(mPage, text);
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void articleBannerOpensTheArticleDetail() throws Exception {
        Intent detail = tap("w_articles_classic", "Opening of the library");
        assertEquals("com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity", detail.getComponent().getClassName());
        assertEquals(Arrays.asList("a1", "a2", "e1"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("news", detail.getStringExtra("sectionIndex"));
    }

    @Test
    public void podcastListOpensThePodcastPlayer() throws Exception {
        Intent detail = tap("w_podcasts_une", "City stories #4");
        assertEquals("com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarAndroidActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals(-1, detail.getIntExtra("subsectionIndex", 0));
    }

    @Test
    public void placesGridShowsDistancesAndOpensPlacesOrTheSection() throws Exception {
        Intent detail = tap("w_places_grid", "City museum");
        assertEquals("com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity", detail.getComponent().getClassName());
        assertNotNull(findText(mPage, "850 m"));
        Intent section = tap("w_places_grid", "Places");
        assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("places", section.getStringExtra("sectionId"));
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
        assertTrue(mPage.isShown() && shownWidgets().containsAll(Arrays.asList("w_articles_classic", "w_users_banner")));
    }
}
