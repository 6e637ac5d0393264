/*
 * Plays the live sections of the home activity through a running MusicService and the stub
 * backend, reading playback through the activity's MediaControllerCompat. start() starts the
 * service, registers both stream URLs with the media player shadow, builds the activity on the
 * requested section and waits for its media controller. stopService() destroys the service after
 * each test. The tests cover the song history pager, play and pause on the classic layout, the
 * off-air page, and the error shown for a failing stream. Song checks go through SONGS, so they
 * hold whichever song is on air when the test looks.
 */
package com.obvizo.v2.core.live;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.sounds.MediaSessionRouting;
import com.obvizo.v2.core.sounds.SoundsTestUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/** The live sections: the stub server's Icecast stream played, its songs shown as they change; off air; a failing stream */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controller.class, MediaSessionRouting.Transport.class})
public class LiveRadioTest {
    /** The songs of the stub server's station, artist to title */
    private static final Map<String, String> SONGS = new HashMap<>();

    static {
        // Keyed by artist, so the title shown can be checked against whatever artist is on screen.
        SONGS.put("Obvizo Band", "Morning Light");
        SONGS.put("The Harbour Trio", "Blue Tide");
        SONGS.put("Ana Lua", "Sao Paulo Nights");
    }

    // Kept so the @After method can destroy the service each test started.
    private MusicService mService;

    private Activity start(String sectionId) throws Exception {
        mService = SoundsTestUtils.startMusicService();
        String base = StubBackendServer.ensureStarted();
        // Each URL gets media info with a duration of 3600000 ms and a preparation delay of 50 ms,
        // so the shadow player can prepare either stream.
        for (String station : new String[] {"obvizo", "closed"}) {
            // MediaPlayer can't tell here whether a stream plays: the metadata reader, over HTTP, finds the failure
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/live/" + station), new ShadowMediaPlayer.MediaInfo(3600000, 50));
        }
        // Built only after the service runs and the streams are registered.
        Activity activity = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId)).setup().get();
        // The controller is attached asynchronously, and state() and the tests use it without a
        // null check.
        await(() -> MediaControllerCompat.getMediaController(activity) != null);
        return activity;
    }

    @After
    public void stopService() {
        // Stays null when start() was never reached or failed before starting the service.
        if (mService != null) {
            mService.onDestroy();
        }
    }

    private static int state(Activity activity) {
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(activity).getPlaybackState();
        // -1 means no playback state has been published yet and matches none of the
        // PlaybackStateCompat constants.
        return state == null ? -1 : state.getState();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void livePlusPlaysTheStreamAndKeepsTheSongsInItsHistory() throws Exception {
        Activity activity = start("radio");
        // The play button belongs to a cell that appears only once the section has loaded.
        await(() -> activity.findViewById(R.id.liveplus_cell_play_button) != null);
        activity.findViewById(R.id.liveplus_cell_play_button).performClick();
        // Playback state, song metadata and button selection change separately, so all three are
        // awaited together.
        await(() -> state(activity) == PlaybackStateCompat.STATE_PLAYING && !text(activity, R.id.liveplus_cell_author).isEmpty()
                && activity.findViewById(R.id.liveplus_cell_play_button).isSelected());
        // The session's media id is the section id.
        assertEquals("radio", MediaControllerCompat.getMediaController(activity).getMetadata().getDescription().getMediaId());
        String first = text(activity, R.id.liveplus_cell_author);
        assertEquals(SONGS.get(first), text(activity, R.id.liveplus_cell_title));

        // The next song shows, the earlier ones pages before it, newest last
        await(() -> !first.equals(text(activity, R.id.liveplus_cell_author)));
        String current = text(activity, R.id.liveplus_cell_author);
        assertEquals(SONGS.get(current), text(activity, R.id.liveplus_cell_title));
        ViewPager pager = activity.findViewById(R.id.liveplus_viewpager);
        java.util.List<String> history = new java.util.ArrayList<>();
        // Selects each page in turn and records the author shown after each selection.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            history.add(text(activity, R.id.liveplus_cell_author));
        }
        // With a history of the first song then the current one, indexOf gives 0 and lastIndexOf
        // gives 1, so the check passes; lastIndexOf lets an artist repeat later in the history.
        assertTrue(history.size() >= 2 && history.indexOf(first) >= 0 && history.indexOf(first) < history.lastIndexOf(current));
    }

    @Test
    public void classicPlaysAndPausesTheStream() throws Exception {
        Activity activity = start("radio_classic");
        assertEquals("Radio Obvizo", text(activity, R.id.live_title));
        View play = activity.findViewById(R.id.live_player_play_button);
        play.performClick();
        await(() -> state(activity) == PlaybackStateCompat.STATE_PLAYING && play.isSelected());
        play.performClick();
        // A second click pauses the stream and clears the button's selection.
        await(() -> state(activity) == PlaybackStateCompat.STATE_PAUSED && !play.isSelected());
    }

    @Test
    public void offAirShowsTheOffAirText() throws Exception {
        Activity activity = start("radio_night");
        WebView description = activity.findViewById(R.id.live_off_description);
        // Waits until the off-air description is actually visible on screen.
        await(description::isShown);
        assertFalse(activity.findViewById(R.id.liveplus_viewpager).isShown());
        // The web view's shadow records the last HTML passed to loadDataWithBaseURL.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Back tomorrow at 7"));
    }

    @Test
    public void failingStreamShowsTheErrorAndTheLiveTitle() throws Exception {
        Activity activity = start("radio_down");
        await(() -> activity.findViewById(R.id.liveplus_cell_play_button) != null);
        activity.findViewById(R.id.liveplus_cell_play_button).performClick();
        // The failure shows up as STATE_ERROR on the session, not as an exception.
        await(() -> state(activity) == PlaybackStateCompat.STATE_ERROR);
        // After the failure the author line shows the live title instead of a song.
        await(() -> "Radio Closed".equals(text(activity, R.id.liveplus_cell_author)));
        assertEquals("The live stream cannot be played", ShadowToast.getTextOfLatestToast());
        // The play button must not stay selected after the error.
        assertFalse(activity.findViewById(R.id.liveplus_cell_play_button).isSelected());
    }
}
