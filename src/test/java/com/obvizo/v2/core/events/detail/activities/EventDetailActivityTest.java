/*
 * Opens the event detail pager on each of the three events that the stub backend returns for one
 * section, and checks what each page layout shows and what its taps start. Events are loaded
 * before each test through DataManager, then passed with a position to the same factory that
 * builds the intent for a click. Helpers search a page's view tree for shown text and for the map,
 * tap views and read the intent that was started, and draw a page to pixels, which needs native
 * graphics mode. Expected dates are formatted with the JVM's default locale, so the assertions
 * follow it.
 */
package com.obvizo.v2.core.events.detail.activities;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The event screen, on the stub backend's events: a classic, a banner and a cover event (this one without coordinates) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventDetailActivityTest {
    /**
     * Filled by the load callback in setUp; the tests rely on its order of classic, banner and
     * cover event.
     */
    private final List<GBItem> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        DataManager.instance().loadSectionItems("events_detail", new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                mEvents.addAll(items);
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String error) {
                // A failed load is thrown from the callback as an AssertionError.
                throw new AssertionError(error);
            }
        });
        // Blocks until the callback has added the items.
        await(() -> !mEvents.isEmpty());
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly; null
     * when none matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view of the text (or the first parent that takes taps) and gives the intent it starts */
    public static Intent tap(View page, String text) {
        View view = find(page, text);
        // Climbs from the text view to the nearest ancestor with a click listener, so a label
        // inside a clickable container still triggers that container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The intent comes from the application's shadow, the list of started activities read
        // after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The map shown in the page, null without one */
    public static GoogleMap map(View view) {
        if (view instanceof MapView && view.isShown()) {
            GoogleMap[] map = new GoogleMap[1];
            ((MapView) view).getMapAsync(m -> map[0] = m);
            // Returns the map only if getMapAsync called back before returning; otherwise the slot
            // stays null.
            return map[0];
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GoogleMap map = map(((ViewGroup) view).getChildAt(i));
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    /** Opens the screen on the event at the position, as a click on it does; gives its page */
    private View open(int position) throws Exception {
        // The factory gets a copy of the list, so the screen cannot change mEvents.
        Intent intent = NavigationAndDetailsFactory.createEventDetailIntent("events_detail", new ArrayList<>(mEvents), position,
                RuntimeEnvironment.getApplication());
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The pager holds all three events whichever position is opened, as each test checks.
        assertEquals(3, pager.getAdapter().getCount());
        // Fragment views are created on the main looper after setup; waiting for the chosen
        // position's view avoids reading null.
        await(() -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView() != null);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Draws the page once the header's picture came: in the middle of the header it shows what the header draws (not the
     * page's background over it); gives the intent that a tap there starts */
    private static Intent tapDrawnHeader(View page, View header) throws Exception {
        ImageView picture = page.findViewById(R.id.event_detail_banner_image_header);
        // The wait ends once the header picture has a bitmap, so the drawing below includes it.
        await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
        int[] at = new int[2], pageAt = new int[2];
        header.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // Converts the header's center from window to page coordinates: a header at (0, 300) sized
        // 400 by 200, in a page at (0, 100), gives x = 0 - 0 + 200 = 200 and y = 300 - 100 + 100 =
        // 300.
        int x = at[0] - pageAt[0] + header.getWidth() / 2, y = at[1] - pageAt[1] + header.getHeight() / 2;
        Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shown));
        Bitmap alone = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(alone));
        // Equal center pixels show that nothing else in the page is drawn over the header.
        assertEquals(alone.getPixel(header.getWidth() / 2, header.getHeight() / 2), shown.getPixel(x, y));
        long now = SystemClock.uptimeMillis();
        // Down and up events at the same point, 50 ms apart, form a tap; the idle below runs the
        // click posted to the main looper.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String format(DateFormat format, String date) throws Exception {
        // Parses the backend's local time with Locale.ROOT and formats it with the given
        // formatter; both steps use the default time zone, so the wall-clock time is kept.
        return format.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).parse(date));
    }

    @Test
    public void classicEventShowsItsTimesActionsAndMap() throws Exception {
        View page = open(0);
        assertTrue(find(page, "Jazz night").isShown());
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM), time = DateFormat.getTimeInstance(DateFormat.SHORT);
        // A timed event within one day shows the day and its start time, then the end time alone.
        assertTrue(find(page, format(day, "2026-07-14T20:30:00") + " " + format(time, "2026-07-14T20:30:00") + " - "
                + format(time, "2026-07-14T23:00:00")).isShown());
        Intent call = tap(page, "+55 11 5555-0101");
        // The spaces and the dash of the shown number are stripped in the tel: uri.
        assertEquals("tel:+551155550101", call.getDataString());
        Intent itinerary = tap(page, "Itinerary");
        // The itinerary link puts the event's latitude and longitude in daddr.
        assertEquals("http://maps.google.com/maps?daddr=-23.56,-46.64", itinerary.getDataString());
        assertEquals(Intent.ACTION_SENDTO, tap(page, "Mail").getAction());
        // The first marker sits at the event's latitude and carries its title.
        assertEquals(-23.56, map(page).getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("Jazz night", map(page).getMarkers().get(0).getTitle());
    }

    @Test
    public void bannerEventShowsTheDaysOfAnAllDayEvent() throws Exception {
        View page = open(1);
        assertTrue(find(page, "Book fair").isShown());
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // An all-day event shows only its start and end days, with no times.
        assertTrue(find(page, format(day, "2026-09-05T00:00:00") + " - " + format(day, "2026-09-07T00:00:00")).isShown());
        assertEquals("tel:+551155550202", tap(page, "+55 11 5555-0202").getDataString());
        assertEquals("http://maps.google.com/maps?daddr=-23.58,-46.65", tap(page, "Itinerary").getDataString());
        assertEquals(1, map(page).getMarkers().size());
        // Tapping the banner header opens the event's picture url.
        assertTrue(tapDrawnHeader(page, page.findViewById(R.id.event_detail_banner_image_header)).getDataString().endsWith("/images/article2.png"));
    }

    @Test
    public void coverEventWithoutCoordinatesHasNeitherItineraryNorMap() throws Exception {
        View page = open(2);
        assertTrue(find(page, "Online talk").isShown());
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM), time = DateFormat.getTimeInstance(DateFormat.SHORT);
        assertTrue(find(page, format(day, "2026-10-01T18:00:00") + " " + format(time, "2026-10-01T18:00:00") + " - "
                + format(time, "2026-10-01T19:00:00")).isShown());
        // Tapping the cover event's phone number gives a dial intent.
        assertEquals(Intent.ACTION_DIAL, tap(page, "+55 11 5555-0303").getAction());
        assertNull(find(page, "Itinerary"));
        assertNull(map(page));
        // Without coordinates the map's container is hidden as well, not only the map.
        assertFalse(page.findViewById(R.id.event_detail_cover_map_container).isShown());
        // Here the tap target is the cover container, and the tap opens the event's cover picture.
        assertTrue(tapDrawnHeader(page, page.findViewById(R.id.event_detail_banner_image_cover_container)).getDataString().endsWith("/images/event1.jpg"));
    }
}
