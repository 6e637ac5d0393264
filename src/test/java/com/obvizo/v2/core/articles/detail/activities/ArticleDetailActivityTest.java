/*
 * Opens the article detail screens the way a tap on the home page's first article opens them, with
 * the news section's detail template set in the settings JSON first. The tests then check the
 * pages, the toolbar and the comment flows. setUp finds the news section object once. Each test
 * may put "detail" or "disqus" on it, and tearDown removes both keys. The helpers find views by
 * their visible text, follow the started intent, build the activity and wait through
 * TestUtils.await until the pager's current fragment has a view.
 */
package com.obvizo.v2.core.articles.detail.activities;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ToolbarItemType;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article screens, opened as the home page's article widget opens them, with the stub backend's articles */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    /**
     * The tests change this object, and tearDown resets it.
     */
    private JSONObject mNews;

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        // If several sections have the id "news", the last one is kept. If none has it, mNews
        // stays null and every test that uses it fails.
        JSONArray sections = Settings.getGbsettings().getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            if ("news".equals(sections.getJSONObject(i).getString("id"))) {
                mNews = sections.getJSONObject(i);
            }
        }
    }

    @After
    public void tearDown() {
        // Both keys are removed after every test, whether or not that test set them, so a template
        // or Disqus setting cannot carry over into the next test. Removing an absent key does
        // nothing.
        mNews.remove("detail");
        mNews.remove("disqus");
    }

    /**
     * Returns the first shown TextView, depth-first, whose text matches the given string exactly,
     * or null if there is none. contentEquals compares characters, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The loop condition doubles as the ViewGroup check, so the search stops at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first article of the home page, its section's detail template set; checks and opens the screen it starts */
    private <T extends ArticleDetailActivity> T openFromHome(String template, Class<T> screen) throws Exception {
        // A null template leaves the section without a detail setting after tearDown, which the
        // classic test expects to open the classic screen.
        if (template != null) {
            mNews.put("detail", new JSONObject().put("template", template));
        }
        HomeRootActivity home = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)).setup().get();
        // The article title appears only once the content has loaded, so the test polls for up to
        // the 30 seconds TestUtils allows.
        await(() -> find(home.getWindow().getDecorView(), "The new season starts") != null);
        View cell = find(home.getWindow().getDecorView(), "The new season starts");
        // The title view has no click listener of its own. The walk climbs parents until it
        // reaches the cell that has one, and it assumes such an ancestor exists.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // Robolectric records started intents instead of starting them, so the test builds the
        // target screen itself from this intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Comparing class names shows which screen the template chose.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    private static <T extends ArticleDetailActivity> T open(Class<T> screen, Intent intent) throws Exception {
        T detail = Robolectric.buildActivity(screen, intent).setup().get();
        // The current page's fragment may have no view yet, so the test waits until page returns
        // one.
        await(() -> page(detail) != null);
        return detail;
    }

    /** The live page shown, null before it is made */
    private static View page(ArticleDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The fragment's view stays null until it is created, so callers poll for it.
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return fragment.getView();
    }

    private static String pageTitle(ArticleDetailActivity detail) {
        // Throws NullPointerException if called before the page exists, so callers wait for page
        // first.
        return ((TextView) page(detail).findViewById(R.id.article_title)).getText().toString();
    }

    /** The served article is shown; a swipe shows the section's next article, the event of the section has no page */
    private static void checkPages(ArticleDetailActivity detail) throws Exception {
        assertEquals("The new season starts", pageTitle(detail));
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The second page's fragment is made later, so the wait checks both that a view exists and
        // that its title is the next article's.
        pager.setCurrentItem(1);
        await(() -> page(detail) != null && "Opening of the library".equals(pageTitle(detail)));
    }

    @Test
    public void classicScreenShowsTheArticleAndSwipes() throws Exception {
        // A null template means the classic screen.
        checkPages(openFromHome(null, ArticleDetailClassicActivity.class));
    }

    @Test
    public void androidToolbarScreenShowsTheArticleAndItsToolbarOnDemand() throws Exception {
        ArticleDetailToolbarAndroidActivity detail = openFromHome("toolbarandroid", ArticleDetailToolbarAndroidActivity.class);
        checkPages(detail);
        View toolbar = detail.findViewById(R.id.toolbar_android);
        // The toolbar starts hidden, and tapping the view whose text is that single character
        // reveals it.
        assertFalse(toolbar.isShown());
        find(detail.getWindow().getDecorView(), "\u22ee").performClick();
        assertTrue(toolbar.isShown());
    }

    @Test
    public void swipeMenuScreenShowsTheArticleAndItsMenuOnDemand() throws Exception {
        ArticleDetailToolbarSwipeActivity detail = openFromHome("toolbarswipe", ArticleDetailToolbarSwipeActivity.class);
        checkPages(detail);
        View decor = detail.getWindow().getDecorView();
        find(decor, "\u22ee").performClick();
        // The cast expects the swipe screen's content frame to hold a SlidingMenu as its first
        // child.
        assertTrue(((SlidingMenu) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).isMenuShowing());
        // The menu's "A+" font control is visible once the menu is showing.
        assertTrue(find(decor, "A+").isShown());
    }

    /**
     * Scans the toolbar's direct children and casts each one to CommonToolbarItem, so any other
     * child type throws ClassCastException. It throws AssertionError with the type if no child
     * matches.
     */
    private static CommonToolbarItem button(ArticleDetailActivity detail, ToolbarItemType type) {
        ViewGroup toolbar = detail.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (((CommonToolbarItem) toolbar.getChildAt(i)).getType() == type) {
                return (CommonToolbarItem) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * The button is looked up again on each tap. Zero taps do nothing.
     */
    private static void click(ArticleDetailActivity detail, ToolbarItemType type, int times) {
        for (int i = 0; i < times; i++) {
            button(detail, type).performClick();
        }
    }

    @Test
    public void toolbarKeepsFavouriteAndFontSizeSharesAndComments() throws Exception {
        ArticleDetailClassicActivity detail = openFromHome(null, ArticleDetailClassicActivity.class);
        // The intent is kept so that the same article can be reopened after this screen finishes.
        Intent intent = detail.getIntent();
        click(detail, ToolbarItemType.FAVORITE, 1);
        // The text size grows by 3 up to 25, shrinks down to 12, and is kept
        click(detail, ToolbarItemType.FONT_PLUS, 4);
        // The size is read from the WebView's settings, which shows that the buttons change how
        // the page renders and not only a stored number.
        WebView content = page(detail).findViewById(R.id.article_content);
        assertEquals(25, content.getSettings().getDefaultFontSize());
        assertFalse(button(detail, ToolbarItemType.FONT_PLUS).isEnabled());
        // Five steps of 3 down from 25 would reach 10, so landing on exactly 12 shows that the
        // lower bound clamps.
        click(detail, ToolbarItemType.FONT_MINUS, 5);
        assertEquals(12, content.getSettings().getDefaultFontSize());
        assertFalse(button(detail, ToolbarItemType.FONT_MINUS).isEnabled());
        assertTrue(button(detail, ToolbarItemType.FONT_PLUS).isEnabled());
        // The preferences file name is the sandbox prefix plus "GB_TEXT_FONT_SIZE". A missing
        // "textSize" key returns 0 and fails the assertion.
        assertEquals(12, detail.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", 0));

        click(detail, ToolbarItemType.SHARE, 1);
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the article title, a newline and the article's address.
        assertEquals("The new season starts\nhttps://www.obvizo.com/news/a1", share.getStringExtra(Intent.EXTRA_TEXT));

        // Reopened, the article is still a favourite and the text keeps its size
        detail.finish();
        // Reopening from the saved intent gives a new activity, so the selected star and the size
        // 12 must come from stored state.
        ArticleDetailClassicActivity again = open(ArticleDetailClassicActivity.class, intent);
        assertTrue(button(again, ToolbarItemType.FAVORITE).isSelected());
        assertEquals(12, ((WebView) page(again).findViewById(R.id.article_content)).getSettings().getDefaultFontSize());
        // The second tap toggles the favourite off.
        click(again, ToolbarItemType.FAVORITE, 1);
        assertFalse(button(again, ToolbarItemType.FAVORITE).isSelected());

        // A comment posted is listed, from the server
        click(again, ToolbarItemType.COMMENT, 1);
        // The intent started by the comment button is used to build the comment list screen.
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        View root = comments.getWindow().getDecorView();
        // Waiting for the empty-list text first makes sure the list has loaded before the post, so
        // the later text comes from the posted comment.
        await(() -> find(root, "No comments yet") != null);
        ((EditText) comments.findViewById(R.id.comment_author)).setText("Rui");
        ((EditText) comments.findViewById(R.id.comment_content)).setText("Good luck to every team");
        comments.findViewById(R.id.comment_send).performClick();
        await(() -> find(root, "Good luck to every team") != null);

        // With Disqus, the comments are Disqus's thread of the article
        mNews.put("disqus", new JSONObject().put("enabled", true).put("shortname", "obvizo"));
        click(again, ToolbarItemType.COMMENT, 1);
        Intent disqus = shadowOf(again).getNextStartedActivity();
        assertEquals(DisqusCommentsActivity.class.getName(), disqus.getComponent().getClassName());
        // The Disqus identifier is the article's id, the same id that ends the shared address.
        assertEquals("a1", disqus.getStringExtra("identifier"));
    }
}
