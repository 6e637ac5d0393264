/*
 * Drives each podcast detail template through the same path. The test opens a section's list on
 * the home screen, taps an episode, builds the screen the tap's intent names, and plays through
 * MusicService. The pager keeps several episode pages alive, so a page's views are found through
 * the fragment showing that sound. Playback is judged from the media controller's state and
 * metadata.
 */
package com.obvizo.v2.core.sounds;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.sounds.SoundsTestUtils.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A sound section's list opens the podcast screen of its detail template, which plays through MusicService */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controller.class, MediaSessionRouting.Transport.class})
public class SoundPodcastDetailTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts and binds the service afresh.
        SoundsTestUtils.startMusicService();
    }

    /** Opens the section's page, taps the episode and starts the screen its tap asks for */
    private ActivityController<? extends Activity> openEpisode(String sectionId, String title, String expectedActivity) throws Exception {
        Activity list = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId)).setup().get();
        Intent detail = tap(list, title);
        // tap has already waited for the title, so this check runs on a shown view of the list.
        assertTrue(SoundsTestUtils.belowNavbar(list.getWindow().getDecorView(), title));
        assertEquals("com.obvizo.v2.core.sounds.detail.activities." + expectedActivity, detail.getComponent().getClassName());
        // Building the class named in the intent lets one helper open whichever template the
        // section uses.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup();
        // Waits for the controller to connect; callers click player buttons only after this.
        await(() -> MediaControllerCompat.getMediaController(screen.get()) != null);
        return screen;
    }

    // Several pages hold views with the same id, so looking the id up on the activity could return
    // another page's button. Searching the fragment whose sound has the id picks the right one.
    private static View pageView(Activity activity, String soundId, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof SoundPodcastDetailFragment && ((SoundPodcastDetailFragment) f).getSound().getId().equals(soundId)) {
                return f.getView().findViewById(id);
            }
        }
        // Fails the test when no page of the sound is alive.
        throw new AssertionError("No page of " + soundId);
    }

    // True only when the controller reports playing and its current media id is the sound's; for
    // example, playing(activity, "s1") stays false while s2 plays.
    private static boolean playing(Activity activity, String soundId) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        return controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING && controller.getMetadata() != null
                && soundId.equals(controller.getMetadata().getDescription().getMediaId());
    }

    @Test
    public void eachTemplatePlaysTheEpisodeAndGoesOnToTheNext() throws Exception {
        // Each pair is a section id and the template activity that the section's tap must open, in
        // the package openEpisode checks.
        String[][] variants = {{"podcasts", "SoundPodcastDetailToolbarAndroidActivity"},
                {"podcasts_swipe", "SoundPodcastDetailToolbarSwipeActivity"}, {"podcasts_up", "SoundPodcastDetailToolbarUpActivity"}};
        for (String[] variant : variants) {
            ActivityController<? extends Activity> screen = openEpisode(variant[0], "Morning talk #12", variant[1]);
            Activity activity = screen.get();
            pageView(activity, "s1", R.id.player_play).performClick();
            // The button's selected state follows playback, so the session and the page must both
            // agree before the wait ends.
            await(() -> playing(activity, "s1") && pageView(activity, "s1", R.id.player_play).isSelected());

            // Forward goes on to the next episode: s2 plays and the pager turns to position 1.
            pageView(activity, "s1", R.id.player_forward).performClick();
            await(() -> playing(activity, "s2"));
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

            // The text size buttons resize the pages' text
            View fontPlus = SoundsTestUtils.findToolbarItem(activity.getWindow().getDecorView(), CommonToolbarItem.ToolbarItemType.FONT_PLUS);
            fontPlus.performClick();
            // Only checks that the button is still enabled after a click.
            assertTrue(fontPlus.isEnabled());
            // Each variant's screen is taken down before the next template is opened.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void miniplayerPlaysTheEpisodeShownAfterASwipe() throws Exception {
        // The swipe to item 0 makes s1 the shown episode, and the miniplayer must play that one
        // rather than the tapped episode.
        ActivityController<? extends Activity> screen = openEpisode("podcasts", "City stories #4", "SoundPodcastDetailToolbarAndroidActivity");
        Activity activity = screen.get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        activity.findViewById(R.id.miniplayer_play).performClick();
        await(() -> playing(activity, "s1") && activity.findViewById(R.id.miniplayer_play).isSelected());
    }
}
