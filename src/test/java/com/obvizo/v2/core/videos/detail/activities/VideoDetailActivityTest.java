/*
 * Checks the video detail screens reached from a videos section over the stub backend. The open
 * helper writes the section's detail template into the shared settings and loads the section's
 * items through DataManager. It then builds the detail intent with NavigationAndDetailsFactory and
 * starts the class that intent names. Other helpers read the current pager page, its title and the
 * intent its play button starts, or move to the second video. One test registers the YouTube
 * standalone player in the package manager and the other does not, which changes the intent play
 * produces. tearDown puts the template back to toolbarup.
 */
package com.obvizo.v2.core.videos.detail.activities;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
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

import java.util.ArrayList;
import java.util.List;

/** The video screens, opened with the intent a video's click builds over the stub backend's videos */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private static final String SECTION = "videos_detail";
    /**
     * Set in setUp from the section whose id matches SECTION; stays null if no section has that
     * id.
     */
    private JSONObject mDetail;

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        // The whole sections array is scanned, so if the id appeared twice the last match would be
        // used.
        JSONArray sections = Settings.getGbsettings().getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            if (SECTION.equals(sections.getJSONObject(i).getString("id"))) {
                mDetail = sections.getJSONObject(i).getJSONObject("detail");
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        mDetail.put("template", "toolbarup");
    }

    /** The screen of the section's template over its videos, the first one selected */
    private <T extends VideoDetailActivity> T open(String template, Class<T> screen) throws Exception {
        // The template is written before the intent is built, so the factory chooses the screen
        // class from it; the assertion below checks that class against the expected one.
        mDetail.put("template", template);
        List<List<GBItem>> loaded = new ArrayList<>();
        // Loading is asynchronous: items arrive through the listener into loaded, and the failure
        // callback does nothing, so a failed load only shows as await never seeing items.
        DataManager.instance().loadSectionItems(SECTION, new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                loaded.add(items);
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String errorMessage) {
            }
        });
        await(() -> !loaded.isEmpty());
        // Uses a copy of the first loaded list with the first video, index 0, selected.
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(SECTION, new ArrayList<>(loaded.get(0)), 0, RuntimeEnvironment.getApplication());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T detail = Robolectric.buildActivity(screen, intent).setup().get();
        // The pager creates its page views later, so open returns only once the current page has a
        // view.
        await(() -> page(detail) != null);
        return detail;
    }

    private static View page(VideoDetailActivity detail) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The fragment for the pager's current position may not have a view yet, so callers of
        // page wait on a non-null result.
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return fragment.getView();
    }

    private static String title(VideoDetailActivity detail) {
        return ((TextView) page(detail).findViewById(R.id.video_title)).getText().toString();
    }

    private static Intent play(VideoDetailActivity detail) {
        page(detail).findViewById(R.id.video_play).performClick();
        // Clicking play only records the started intent in the shadow, which is returned so its
        // action, extras and data can be checked.
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * Moves the pager to index 1 and waits until its page shows the second video's title, so a
     * stale first page cannot pass the check.
     */
    private static void next(VideoDetailActivity detail) throws Exception {
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        await(() -> page(detail) != null && "A walk in the library".equals(title(detail)));
    }

    /**
     * Depth-first search for the first toolbar item of type SHARE, parents before children;
     * returns null when there is none.
     */
    private static CommonToolbarItem shareButton(View view) {
        if (view instanceof CommonToolbarItem && ((CommonToolbarItem) view).getType() == CommonToolbarItem.ToolbarItemType.SHARE) {
            return (CommonToolbarItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CommonToolbarItem found = shareButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void toolbarUpScreenPlaysInTheYouTubePlayerOrTheUrlsAppAndFullScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The standalone player activity and a filter for its action with the default category are
        // added to the shadow package manager, so an intent for that player resolves to an
        // installed activity during this test.
        ComponentName player = new ComponentName("com.google.android.youtube", "com.google.android.youtube.api.StandalonePlayerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(YouTubeStandalonePlayer.ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);

        VideoDetailToolbarUpActivity detail = open("toolbarup", VideoDetailToolbarUpActivity.class);
        assertEquals("Match highlights", title(detail));
        Intent youtube = play(detail);
        assertEquals(YouTubeStandalonePlayer.ACTION, youtube.getAction());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("video_id"));
        assertTrue(shareButton(detail.getWindow().getDecorView()).isEnabled());

        // A video of the description goes full screen in the screen's container, and back
        WebView content = page(detail).findViewById(R.id.video_content);
        View video = new View(detail);
        shadowOf(content).getWebChromeClient().onShowCustomView(video, null);
        ViewGroup fullscreen = detail.findViewById(R.id.fullscreen_video);
        assertTrue(fullscreen.isShown());
        assertSame(video, fullscreen.getChildAt(0));
        shadowOf(content).getWebChromeClient().onHideCustomView();
        assertFalse(fullscreen.isShown());

        // The second video, banner layout: its thumbnail on top; its file opens in the url's app; nothing to share
        next(detail);
        // In the banner layout the video's thumbnail view comes first in its container.
        assertEquals(R.id.video_banner, ((ViewGroup) page(detail).findViewById(R.id.video_container)).getChildAt(0).getId());
        Intent file = play(detail);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("https://media.obvizo.com/videos/library.mp4", file.getDataString());
        assertFalse(shareButton(detail.getWindow().getDecorView()).isEnabled());
    }

    @Test
    public void swipeMenuScreenOpensTheYouTubePageWithoutTheYouTubeApp() throws Exception {
        // With no player registered, the YouTube video opens as a view intent on its watch page,
        // while the file video still opens its own URL.
        VideoDetailToolbarSwipeActivity detail = open("toolbarswipe", VideoDetailToolbarSwipeActivity.class);
        assertEquals("Match highlights", title(detail));
        Intent youtube = play(detail);
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", youtube.getDataString());
        next(detail);
        assertEquals("https://media.obvizo.com/videos/library.mp4", play(detail).getDataString());
    }
}
