/*
 * Robolectric tests of the bookmarks section: favourites are put into the shared DataManager
 * singleton from items the stub backend serves, and HomeRootActivity is opened on the "bookmarks"
 * section to list them. A tapped cell starts BookmarkDetailActivity with the listed ids, the
 * tapped index and the section id as extras. Each test then builds that pager from the captured
 * intent and toggles its favourite star. The stub server and the music service are started first,
 * and the favourites are cleared before seeding so that only the seeded ones are listed.
 */
package com.obvizo.v2.core.bookmarks;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.cells.ItemTitleKindCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.core.sounds.SoundsTestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The bookmarks section: the favourites of every kind, and the pager a tap opens */
@RunWith(RobolectricTestRunner.class)
public class BookmarksSectionTest {

    /** The items of the section, from the stub backend */
    private static List<GBItem> load(String sectionId) throws Exception {
        // Filled by the success callback; the failure callback adds nothing, so the wait below
        // ends only once a load has delivered at least one item.
        List<GBItem> items = new ArrayList<>();
        DataManager.instance().loadSectionItems(sectionId, new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String id, List<GBItem> loaded) {
                items.addAll(loaded);
            }

            @Override
            public void onSectionItemsFailed(String id, String errorMessage) {
            }
        });
        await(() -> !items.isEmpty());
        return items;
    }

    /** The data manager, its favourites removed */
    private static DataManager withoutFavourites() {
        DataManager data = DataManager.instance();
        // Iterates a copy of the keys so that deleteFavorite does not change the key set while it
        // is being walked.
        for (GBItem item : new ArrayList<>(data.getFavorites().keySet())) {
            data.deleteFavorite(item);
        }
        return data;
    }

    /**
     * Every child of item_list is cast to ItemTitleKindCell, so any other kind of child there
     * makes this throw ClassCastException.
     */
    private static List<ItemTitleKindCell> cells(HomeRootActivity home) {
        ViewGroup list = home.findViewById(R.id.item_list);
        List<ItemTitleKindCell> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cells.add((ItemTitleKindCell) list.getChildAt(i));
        }
        return cells;
    }

    /**
     * Title and kind joined with " / ", e.g. "City museum / Map" for the museum cell.
     */
    private static String line(ItemTitleKindCell cell) {
        return cell.getTitleView().getText() + " / " + ((TextView) cell.findViewById(R.id.item_kind)).getText();
    }

    @Test
    public void listsTheFavouritesOfTwoKindsOpensTheTappedOneAndDropsARemovedOne() throws Exception {
        StubBackendServer.ensureStarted();
        MusicService music = SoundsTestUtils.startMusicService();
        DataManager data = withoutFavourites();
        // The second news item and the first places item; the favourites are added in this order
        // and the asserts below expect the cells in the same order.
        GBItem library = load("news").get(1), museum = load("places").get(0);
        data.addFavorite(library, "news");
        data.addFavorite(museum, "places");

        // setup() runs create, start and resume, so the list is built before cells() reads it; the
        // "sectionId" extra picks the bookmarks section.
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "bookmarks")).setup();
        HomeRootActivity home = controller.get();
        List<ItemTitleKindCell> cells = cells(home);
        assertEquals("Opening of the library / Article", line(cells.get(0)));
        assertEquals("City museum / Map", line(cells.get(1)));
        cells.get(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity", detail.getComponent().getClassName());
        // The pager gets the ids of every listed favourite in list order plus the tapped position,
        // 1 for the museum, so it can page between all of them.
        assertEquals(Arrays.asList("a2", "m1"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("bookmarks", detail.getStringExtra("sectionIndex"));

        // the pager opens on the museum, a place's page, under its own section's title
        ActivityController<BookmarkDetailActivity> screen = Robolectric.buildActivity(BookmarkDetailActivity.class, detail).setup();
        BookmarkDetailActivity pager = screen.get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        assertEquals(1, viewPager.getCurrentItem());
        // The museum, a place, gets a MapsDetailFragment; the second test shows that with an
        // "html" content template it gets MapsDetailGridFragment instead.
        assertTrue(((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(1) instanceof MapsDetailFragment);
        assertNotNull(SoundsTestUtils.findText(pager.getWindow().getDecorView(), "Places"));
        assertNotNull(SoundsTestUtils.findText(pager.getWindow().getDecorView(), "City museum"));

        // removed in the pager: its star goes off; back on the list, it is gone and the ids follow
        View star = SoundsTestUtils.findToolbarItem(pager.getWindow().getDecorView(), CommonToolbarItem.ToolbarItemType.FAVORITE);
        // The star starts selected because the museum is a favourite; clicking it removes the
        // favourite from the same DataManager that the list reads.
        assertTrue(star.isSelected());
        star.performClick();
        assertFalse(star.isSelected());
        assertFalse(data.isFavorite(museum));
        // The pager and the music service are torn down before the home screen is paused and
        // resumed, and the test expects that resume to rebuild the list from the remaining
        // favourites.
        screen.pause().stop().destroy();
        music.onDestroy();
        controller.pause().resume();
        cells = cells(home);
        // Only the library is left, so its cell is now position 0 and its intent carries just its
        // id.
        assertEquals(1, cells.size());
        cells.get(0).performClick();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(Collections.singletonList("a2"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(0, detail.getIntExtra("selectedItem", -1));
    }

    @Test
    public void onALaterRunEachFavouriteOpensAndThePagerKeepsItsPagesThroughRemovals() throws Exception {
        StubBackendServer.ensureStarted();
        MusicService music = SoundsTestUtils.startMusicService();
        DataManager data = withoutFavourites();
        GBItem museum = load("places").get(0);
        // The template is changed in the item's JSON before it is added as a favourite, so the
        // stored favourite carries it and the pager later builds a MapsDetailGridFragment for it.
        museum.toJson().put("contenttemplate", "html");
        data.addFavorite(load("news").get(1), "news");
        data.addFavorite(museum, "places");
        data.addFavorite(load("events_detail").get(2), "events_detail");

        // a fresh DataManager, as on a later run: none of the favourites' sections loaded; each opens, and builds its neighbours
        ReflectionHelpers.setStaticField(DataManager.class, "sInstance", null);
        data = DataManager.instance();
        HomeRootActivity home = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "bookmarks")).setup().get();
        BookmarkDetailActivity pager = null;
        // Opens the cells out of order, building a new pager each time and checking that it starts
        // on the tapped position; the last pager, left on the museum at position 1, is the one
        // used below.
        for (int i : new int[] {0, 2, 1}) {
            cells(home).get(i).performClick();
            pager = Robolectric.buildActivity(BookmarkDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(i, ((ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());
        }
        // the museum asks for its HTML page
        assertTrue(((FragmentStatePagerAdapter) ((ViewPager) pager.findViewById(R.id.viewpager)).getAdapter()).getItem(1) instanceof MapsDetailGridFragment);

        // the middle one un-starred and starred again at once, then un-starred, and the pager swiped to the end
        View star = SoundsTestUtils.findToolbarItem(pager.getWindow().getDecorView(), CommonToolbarItem.ToolbarItemType.FAVORITE);
        // The first two clicks remove and restore the favourite, so the star and DataManager both
        // show it again; the third click removes it for good.
        star.performClick();
        star.performClick();
        assertTrue(star.isSelected());
        assertTrue(data.isFavorite(museum));
        star.performClick();
        ((ViewPager) pager.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertTrue(star.isSelected());
        assertNotNull(SoundsTestUtils.findText(pager.getWindow().getDecorView(), "Events"));
        music.onDestroy();
    }
}
