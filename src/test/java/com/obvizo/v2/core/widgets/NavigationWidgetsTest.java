/*
 * Checks the navigation, social and newsletter widgets on the home page of widgets over the stub
 * backend. setUp starts the home activity, takes the first shown GBRecyclerView as the page, and
 * waits for its adapter to fill. The helpers all and text find views in the tree, show scrolls the
 * page until one appears, and tap clicks the nearest clickable ancestor and returns the intent it
 * started. One test edits the shared social settings, calls setUp again to rebuild the page, and
 * restores the items in finally. The newsletter tests read the backend's subscriber list over
 * HTTP.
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
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The navigation, social, newsletter and separator widgets of the home page, with the stub backend */
@RunWith(RobolectricTestRunner.class)
public class NavigationWidgetsTest {
    private HomeRootActivity mActivity;
    private GBRecyclerView mPage;

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        mActivity = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)).setup().get();
        mPage = (GBRecyclerView) all(mActivity.getWindow().getDecorView(), GBRecyclerView.class::isInstance).get(0);
        // Waits until the adapter holds more rows than the home section lists widget ids; for
        // example 10 widget ids need at least 11 rows.
        await(() -> mPage.getAdapter().getItemCount() > Settings.getGbsettingsSectionsWidgets("home").size());
    }

    /** The shown views under the view that pass the test, in drawing order */
    private static List<View> all(View view, Predicate<View> test) {
        // Parents are added before their children. A view that is not shown is never added, and
        // because isShown also checks ancestors, neither are its children, though they are still
        // visited.
        List<View> found = new ArrayList<>();
        if (view.isShown() && test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }

    private static Predicate<View> text(String text) {
        // contentEquals compares characters only, so styled text with the same characters still
        // matches.
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** Scrolls down from the top until a view passes the test; returns it */
    private View show(Predicate<View> test) throws InterruptedException {
        // Each call starts from position 0 and scrolls 300 pixels per poll until some view
        // matches, then returns the first match.
        mPage.scrollToPosition(0);
        await(() -> {
            if (all(mPage, test).isEmpty()) {
                mPage.scrollBy(0, 300);
            }
            return !all(mPage, test).isEmpty();
        });
        return all(mPage, test).get(0);
    }

    /** Taps the view, or the first parent that takes taps; returns the intent it starts */
    private Intent tap(View view) {
        // Text views inside cells usually have no listener of their own, so the click goes to the
        // nearest ancestor that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private static String subscribers() throws Exception {
        // ensureStarted returns the stub server's base address; the newsletter widget's subscriber
        // list is read from it as one UTF-8 string.
        try (java.io.InputStream in = new URL(StubBackendServer.ensureStarted() + "/newsletter/w_newsletter").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void slideshowCellOpensItsSectionAndStylesItsButtonFromTheWidget() throws Exception {
        Intent section = tap(show(text("Listen to the city")));
        assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("podcasts", section.getStringExtra("sectionId"));
        // no "actionbutton" object: the widget's own button colours, not the app's level-1 button
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) show(WBannerNavigationSlideshowCell.class::isInstance);
        assertEquals(Color.parseColor("#FFEB3B"), cell.getViewButton().getTextView().getCurrentTextColor());
    }

    @Test
    public void remoteGridShowsItsHeaderOnceAndOpensTheTappedSection() throws Exception {
        // Matching on the title id as well keeps another view with the same text from being
        // tapped.
        Intent section = tap(show(text("Rewards").and(v -> v.getId() == R.id.tvWNavigationRemoteGridCellTitle)));
        assertEquals("loyalty", section.getStringExtra("sectionId"));
        // The grid's header text must show exactly once on the page.
        assertEquals(1, all(mPage, text("Quick access")).size());
        // 4 links: the second line shows Podcasts and keeps the place of its 2 empty cells
        View line2 = mPage.findViewById(R.id.layoutWNavigationRemoteGridLine2Container);
        assertEquals(View.INVISIBLE, line2.findViewById(R.id.layoutWNavigationRemoteGridCell3).getVisibility());
    }

    @Test
    public void everyLinkOfTheNavigationWidgetsHasAPage() throws Exception {
        // Every item of each home widget whose type starts with "navigation" must resolve to a
        // section fragment; the link is also the assertion message.
        for (String id : Settings.getGbsettingsSectionsWidgets("home")) {
            JSONArray items = WidgetsSettings.getGbsettingsWidgets(id).optJSONArray("items");
            // The type test sits in the loop condition, so for other widget types items is never
            // read, even when optJSONArray returned null.
            for (int i = 0; WidgetsSettings.getGbsettingsWidgetsType(id).startsWith("navigation") && i < items.length(); i++) {
                assertNotNull(items.getJSONObject(i).getString("link"), FragmentFactory.createSectionFragment(items.getJSONObject(i).getString("link")));
            }
        }
    }

    @Test
    public void socialIconOpensItsLink() throws Exception {
        // A first link without an icon is left out, and the icons after it still show
        JSONArray items = WidgetsSettings.getGbsettingsWidgets("w_social").getJSONArray("items");
        // Shifts each item one place up, starting from the end so none is overwritten, then puts a
        // link-only item at index 0; for example [a, b, c] becomes [new, a, b, c].
        for (int i = items.length(); i > 0; i--) {
            items.put(i, items.get(i - 1));
        }
        items.put(0, new JSONObject().put("link", "https://obvizo.test"));
        try {
            // setUp runs again so the page is built from the changed settings.
            setUp();
            WSocialCell social = (WSocialCell) show(WSocialCell.class::isInstance);
            ViewGroup line = (ViewGroup) social.getContainer().getChildAt(0);
            // Of the four items the iconless one is dropped, leaving three icons, and the first
            // one shown is the former first item.
            assertEquals(3, line.getChildCount());
            Intent link = tap(line.getChildAt(0));
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://twitter.com/obvizo", link.getDataString());
        } finally {
            // Removing index 0 restores the original list, since the other items were each shifted
            // by one.
            items.remove(0);
        }
    }

    private WNewsletterClassicCell subscribe(String email) throws InterruptedException {
        WNewsletterClassicCell newsletter = (WNewsletterClassicCell) show(WNewsletterClassicCell.class::isInstance);
        EditText field = newsletter.getEmailEditText();
        field.setText(email);
        // The toast shadow is reset so the wait below sees only the toast caused by this click.
        ShadowToast.reset();
        newsletter.getSubscribeButton().performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return newsletter;
    }

    @Test
    public void newsletterSubscribesTheTypedAddress() throws Exception {
        // The address is typed with a leading space and capitals; the backend must store it
        // trimmed and lower-cased, and the field is cleared on success.
        WNewsletterClassicCell newsletter = subscribe(" Ana@Example.com");
        assertEquals(Languages.getNewsletterSubscribed(), ShadowToast.getTextOfLatestToast());
        assertTrue(subscribers().contains("\"ana@example.com\""));
        assertEquals("", newsletter.getEmailEditText().getText().toString());
    }

    @Test
    public void newsletterShowsTheBackendsRefusal() throws Exception {
        // An address with no dot after the at sign is refused: the error toast shows, the backend
        // gains no entry, the text stays, and the button stays enabled for another try.
        WNewsletterClassicCell newsletter = subscribe("rui@example");
        assertEquals(Languages.getNewsletterError(), ShadowToast.getTextOfLatestToast());
        assertFalse(subscribers().contains("rui@"));
        assertEquals("rui@example", newsletter.getEmailEditText().getText().toString());
        assertTrue(newsletter.getSubscribeButton().isEnabled());
        // Its terms link opens the terms
        assertEquals(TermsDetailClassicActivity.class.getName(), tap(newsletter.getTosTextView()).getComponent().getClassName());
    }
}
