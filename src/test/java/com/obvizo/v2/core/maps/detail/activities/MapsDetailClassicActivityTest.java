/*
 * Checks the place detail screen reached from the home page's places widget. The home activity
 * opens with no section extra, its list is scrolled until the place's name shows, and the nearest
 * clickable ancestor of that text is tapped. The started intent then builds
 * MapsDetailClassicActivity, whose current pager page is checked for its texts, map pin, camera
 * zoom and the intents of its website and mail buttons. find, map and tap come from
 * EventDetailActivityTest.
 */
package com.obvizo.v2.core.maps.detail.activities;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.events.detail.activities.EventDetailActivityTest.find;
import static com.obvizo.v2.core.events.detail.activities.EventDetailActivityTest.map;
import static com.obvizo.v2.core.events.detail.activities.EventDetailActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The place screen, opened by the home page's places widget on the stub backend's places */
@RunWith(RobolectricTestRunner.class)
public class MapsDetailClassicActivityTest {

    /**
     * Depth first; returns the first RecyclerView in layout order, or null when there is none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void placeShowsItsPinAndOpensItsWebsiteAndMail() throws Exception {
        StubBackendServer.ensureStarted();
        // No sectionId extra is given, so the home page opens as it does by default.
        HomeRootActivity home = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)).setup().get();
        View decor = home.getWindow().getDecorView();
        // Each poll scrolls 100 pixels further while the name is missing, so a place far down the
        // list is reached after several polls.
        await(() -> {
            if (find(decor, "City museum") == null && list(decor) != null) {
                list(decor).scrollBy(0, 100);
            }
            return find(decor, "City museum") != null;
        });
        View cell = find(decor, "City museum");
        // The text view itself has no listener, so the walk climbs to the cell that handles the
        // tap.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MapsDetailClassicActivity.class.getName(), intent.getComponent().getClassName());

        MapsDetailClassicActivity detail = Robolectric.buildActivity(MapsDetailClassicActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // The page's fragment creates its view after the activity is set up, so its view is
        // awaited.
        await(() -> adapter.getItem(pager.getCurrentItem()).getView() != null);
        View page = adapter.getItem(pager.getCurrentItem()).getView();
        assertTrue(find(page, "City museum").isShown());
        assertTrue(find(page, "1 Museum street").isShown());

        // The pin is placed though the geolocation module is off
        GoogleMap map = map(page);
        Marker pin = map.getMarkers().get(0);
        // Coordinates are compared within 1e-5 degrees.
        assertEquals(-23.55, pin.getPosition().latitude, 1e-5);
        assertEquals(-46.63, pin.getPosition().longitude, 1e-5);
        assertEquals("City museum", pin.getTitle());
        // The zoom must be exactly 14.
        assertEquals(14, map.getCameraPosition().zoom, 0);

        // tap returns the intent started by the button with that label.
        Intent website = tap(page, "Website");
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://museum.obvizo.test", website.getDataString());
        Intent mail = tap(page, "Mail");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:visit@museum.obvizo.test", mail.getDataString());
    }
}
