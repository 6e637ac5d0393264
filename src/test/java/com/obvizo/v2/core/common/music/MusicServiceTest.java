/*
 * Drives the playback service the way the screens do. The test connects a MediaBrowserCompat,
 * builds a MediaControllerCompat from its session token and sends the playlist as a custom action.
 * It then pauses, seeks and skips, checking the session's state and metadata after each step. The
 * Config shadows route the session, controller and transport calls inside Robolectric. A local
 * broadcast receiver records "ACTION_CMD" broadcasts, which lets the test check that a skip from
 * the session is reported as a command.
 */
package com.obvizo.v2.core.common.music;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.sounds.MediaSessionRouting;
import com.obvizo.v2.core.sounds.SoundsTestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The playback service as the screens drive it, through a MediaBrowser and the session's controller */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controller.class, MediaSessionRouting.Transport.class})
public class MusicServiceTest {

    @Test
    public void playsThePlaylistPausesSeeksAndStaysAtItsEnd() throws Exception {
        // The service is started before the browser connects to it.
        SoundsTestUtils.startMusicService();
        Application app = RuntimeEnvironment.getApplication();
        final List<GBItem> items = new ArrayList<>();
        // The podcasts section is loaded into DataManager before the playlist names its tracks.
        DataManager.instance().loadSectionItems("podcasts", new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> loaded) {
                items.addAll(loaded);
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String error) {
            }
        });
        // A failed load leaves the list empty, and the wait then times out.
        await(() -> !items.isEmpty());
        final MediaBrowserCompat browser = new MediaBrowserCompat(app, new ComponentName(app, MusicService.class), new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // A MediaBrowserCompat session token is only available once it is connected, so the test
        // waits for the connection first.
        await(() -> browser.isConnected());
        final MediaControllerCompat controller = new MediaControllerCompat(app, browser.getSessionToken());
        final List<String> skips = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is recorded as "CMD_NAME EXTRA_MEDIA_ID", for example "CMD_NEXT
                // s2".
                skips.add(intent.getStringExtra("CMD_NAME") + " " + intent.getStringExtra("EXTRA_MEDIA_ID"));
            }
        }, new IntentFilter("ACTION_CMD"));

        // The bundle carries the track ids, the section, a playlist id and the media id to start
        // from, s1.
        Bundle playlist = new Bundle();
        playlist.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", new ArrayList<>(Arrays.asList("s1", "s2")));
        playlist.putString("BUNDLE_SECTION_ID", "podcasts");
        playlist.putString("BUNDLE_PLAYLIST_ID", "podcasts-1");
        playlist.putString("BUNDLE_MEDIA_ID", "s1");
        controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", playlist);
        // Playback starts from the playlist action alone, with no play() call.
        await(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("s1", controller.getMetadata().getDescription().getMediaId());
        assertEquals(SoundsTestUtils.DURATION, controller.getMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        controller.getTransportControls().pause();
        await(() -> state(controller) == PlaybackStateCompat.STATE_PAUSED);
        controller.getTransportControls().seekTo(30000);
        // seekTo takes milliseconds, so the position reported in the playback state must become
        // exactly 30000.
        await(() -> controller.getPlaybackState().getPosition() == 30000);

        // Skipping from the session moves on by itself and tells the screens; past the last item it stays
        controller.getTransportControls().skipToNext();
        await(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING && "s2".equals(controller.getMetadata().getDescription().getMediaId()));
        controller.getTransportControls().skipToNext();
        controller.getTransportControls().pause();
        await(() -> state(controller) == PlaybackStateCompat.STATE_PAUSED);
        assertEquals("s2", controller.getMetadata().getDescription().getMediaId());
        // Exactly one entry is expected: the second skip, made at the end of the playlist, sent no
        // command.
        assertEquals(Arrays.asList("CMD_NEXT s2"), skips);
    }

    private static int state(MediaControllerCompat controller) {
        // -1 is returned before the session has published any state, and it matches none of the
        // states the test waits for.
        return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }
}
