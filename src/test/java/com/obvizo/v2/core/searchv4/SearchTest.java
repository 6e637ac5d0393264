/*
 * Robolectric tests of the home page's search widget: setUp opens HomeRootActivity, scrolls its
 * page list until the search widget's cell is built, and keeps that cell. Each test types a
 * keyword, starts the search with the icon or the Enter key, and builds SearchActivityClassic from
 * the started intent through open, which waits until the result list has the expected number of
 * rows. The results are then read from the SearchTransactionBundle kept for the keyword, and a
 * tapped result's intent builds the SearchDetailActivity pager.
 */
package com.obvizo.v2.core.searchv4;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.cells.ItemTitleKindCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.sounds.SoundsTestUtils;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The search widget of the home page, its list of results from the stub backend, and the pager a result opens */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private HomeRootActivity mHome;
    private WSearchCell mSearch;

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        mHome = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)).setup().get();
        // The first GBRecyclerView under the decor view is taken as the home page's list.
        GBRecyclerView page = find(mHome.getWindow().getDecorView(), GBRecyclerView.class).get(0);
        // A RecyclerView only creates views for positions near the visible area, so each poll
        // scrolls to the widget whose id is "w_search", and the wait ends once a WSearchCell
        // exists among the page's views.
        await(() -> {
            com.obvizo.recyclerindicator.GBBaseRecyclerAdapter adapter = (com.obvizo.recyclerindicator.GBBaseRecyclerAdapter) page.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if ("w_search".equals(((com.obvizo.v2.core.widgets.WidgetBaseIndicator) adapter.getIndicator(i)).getObjectData().getWidgetId())) {
                    page.scrollToPosition(i);
                }
            }
            return !find(page, WSearchCell.class).isEmpty();
        });
        mSearch = find(page, WSearchCell.class).get(0);
    }

    /**
     * Depth-first search that includes the view itself and returns matches in pre-order, parents
     * before their children.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test in the loop condition stops the walk at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The search screen the widget started, once it shows what the backend answered */
    private static SearchActivityClassic open(Intent intent, int lines) throws Exception {
        // Fails at once if the intent targets another activity; lines counts every child of
        // item_list, so an empty result is one row, the message view.
        assertEquals(SearchActivityClassic.class.getName(), intent.getComponent().getClassName());
        SearchActivityClassic search = Robolectric.buildActivity(SearchActivityClassic.class, intent).setup().get();
        ViewGroup list = search.findViewById(R.id.item_list);
        await(() -> list.getChildCount() == lines);
        return search;
    }

    @Test
    public void keywordListsTheMatchingItemsAndOpensTheTappedOne() throws Exception {
        mSearch.getSearchField().setText("city");
        mSearch.getSearchIcon().performClick();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals("search", intent.getStringExtra("sectionId"));
        // "city" gives two rows: the museum and a sound result.
        SearchActivityClassic search = open(intent, 2);

        List<ItemTitleKindCell> cells = find(search.findViewById(R.id.item_list), ItemTitleKindCell.class);
        assertEquals("City museum", cells.get(0).getTitleView().getText().toString());
        assertEquals("Sound", ((TextView) cells.get(1).findViewById(R.id.item_kind)).getText().toString());
        cells.get(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("com.obvizo.v2.core.searchv4.activities.SearchDetailActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("search", detail.getStringExtra("sectionIndex"));
        // The results are looked up by the intent's "keywords" extra and come in the same order as
        // the rows, with the podcast at index 1.
        List<GBItem> results = SearchTransactionBundle.instance(detail.getStringExtra("keywords")).getItems();
        assertEquals("City stories #4", results.get(1).getTitle());
        assertEquals(2, results.size());

        // the pager opens on the podcast's page, under the title of the section it was found in; the museum asks for its HTML page
        results.get(0).toJson().put("contenttemplate", "html");
        // The music service is started before the pager is built and destroyed after the screen is
        // torn down, as in the other pager tests.
        MusicService music = SoundsTestUtils.startMusicService();
        ActivityController<SearchDetailActivity> screen = Robolectric.buildActivity(SearchDetailActivity.class, detail).setup();
        SearchDetailActivity pager = screen.get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        assertEquals(1, viewPager.getCurrentItem());
        assertTrue(((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(1) instanceof SoundPodcastDetailFragment);
        assertTrue(((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(0) instanceof MapsDetailGridFragment);
        // "Podcasts" is the title of the section the podcast was found in, not "search".
        assertNotNull(SoundsTestUtils.findText(pager.getWindow().getDecorView(), "Podcasts"));
        assertNotNull(SoundsTestUtils.findText(pager.getWindow().getDecorView(), "City stories #4"));
        screen.pause().stop().destroy();
        music.onDestroy();
    }

    @Test
    public void eventResultGoesToTheCalendar() throws Exception {
        // Registers an activity for the calendar intent, ACTION_EDIT with the event MIME type, so
        // that an activity resolves for it in the package manager.
        Intent calendar = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.calendar";
        app.activityInfo.name = "EditEventActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(calendar, app);
        mSearch.getSearchField().setText("jazz");
        mSearch.getSearchIcon().performClick();
        SearchActivityClassic search = open(shadowOf(mHome).getNextStartedActivity(), 2);
        // The second row of the "jazz" results is the event that the pager then opens.
        find(search.findViewById(R.id.item_list), ItemTitleKindCell.class).get(1).performClick();
        MusicService music = SoundsTestUtils.startMusicService();
        ActivityController<SearchDetailActivity> screen = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        SearchDetailActivity pager = screen.get();

        SoundsTestUtils.findToolbarItem(pager.getWindow().getDecorView(), CommonToolbarItem.ToolbarItemType.ADD).performClick();
        Intent added = shadowOf(pager).getNextStartedActivity();
        // filterEquals compares action, data, type, component, package and categories but not
        // extras, so the event's fields are checked separately below.
        assertTrue(added.filterEquals(calendar));
        assertEquals("Jazz night", added.getStringExtra("title"));
        assertEquals("12 Harbour road", added.getStringExtra("eventLocation"));
        // SimpleDateFormat parses in the default time zone, so the expected begin and end times
        // are local wall-clock times; Locale.ROOT only fixes the format symbols.
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        assertEquals(local.parse("2026-12-18T20:00:00").getTime(), added.getLongExtra("beginTime", 0));
        assertEquals(local.parse("2026-12-18T23:00:00").getTime(), added.getLongExtra("endTime", 0));
        screen.pause().stop().destroy();
        music.onDestroy();
    }

    @Test
    public void keywordWithoutMatchShowsAnEmptyList() throws Exception {
        mSearch.getSearchField().setText("zebra crossing");
        // Enter released in the field is expected to start the search just as the icon does.
        mSearch.getSearchField().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // One row is expected: the empty-result message, not a cell.
        SearchActivityClassic search = open(shadowOf(mHome).getNextStartedActivity(), 1);

        assertTrue(find(search.findViewById(R.id.item_list), ItemTitleKindCell.class).isEmpty());
        TextView empty = (TextView) ((ViewGroup) search.findViewById(R.id.item_list)).getChildAt(0);
        assertEquals(Languages.getNoResults(), empty.getText().toString());
        // The bundle for the keyword exists and holds no items.
        assertTrue(SearchTransactionBundle.instance("zebra crossing").getItems().isEmpty());
    }
}
