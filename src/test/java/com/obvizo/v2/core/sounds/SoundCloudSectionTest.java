/*
 * Opens the SoundCloud section on the home screen, with the stub backend serving its data, and
 * checks the track list. It then follows a tapped track into its detail screen and player. Playing
 * from that screen must start the tapped track and mark it, and only it, in the list, which is
 * still open.
 */
package com.obvizo.v2.core.sounds;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.sounds.SoundsTestUtils.findText;
import static com.obvizo.v2.core.sounds.SoundsTestUtils.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundCloudDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A SoundCloud section: the user's page and tracks from SoundCloud's API (the stub backend), a track's screen and player */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionRouting.Session.class, MediaSessionRouting.Controller.class, MediaSessionRouting.Transport.class})
public class SoundCloudSectionTest {

    @Test
    public void listOpensTheTrackWhichPlaysAndIsMarkedInTheList() throws Exception {
        // Registers the service for binding before any screen asks to bind to it.
        SoundsTestUtils.startMusicService();
        Activity list = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "soundcloud")).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> findText(root, "Obvizo Sessions") != null);
        assertTrue(SoundsTestUtils.belowNavbar(root, "Obvizo Sessions"));
        assertNotNull(findText(root, "1250"));
        // The duration is checked as minutes and seconds, so a change of its format fails here.
        assertNotNull(findText(root, "04:05"));

        Intent detail = tap(list, "Night drive");
        assertEquals(SoundCloudDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the list's track ids in order and the tapped position: "Night
        // drive" is index 1, so the player should start id 102, which the wait below checks.
        assertEquals(Arrays.asList("101", "102"), detail.getStringArrayListExtra("items_ids"));
        assertEquals(1, detail.getIntExtra("selectedItem", -1));

        Activity screen = Robolectric.buildActivity(SoundCloudDetailActivity.class, detail).setup().get();
        // The controller connects asynchronously; play is clicked only once it exists.
        await(() -> MediaControllerCompat.getMediaController(screen) != null);
        screen.findViewById(R.id.player_play).performClick();
        // Passes only when the session both plays and reports the tapped track's media id, not
        // merely some track.
        await(() -> {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(screen);
            return controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING && controller.getMetadata() != null
                    && "102".equals(controller.getMetadata().getDescription().getMediaId());
        });
        // The list marks the playing track, and only it
        await(() -> badge(findText(root, "Night drive")).isShown());
        // GONE, not just hidden, for the track that is not playing.
        assertEquals(View.GONE, badge(findText(root, "Live at the harbour")).getVisibility());
    }

    // Climbs from the title to the nearest ancestor that holds the playing icon, the title's own
    // row, so the icon returned belongs to that row and not another.
    private static View badge(View title) {
        View cell = title;
        // If nothing up the tree holds the icon, the climb leaves the view hierarchy and the cast
        // throws, failing the test.
        while (cell.findViewById(R.id.sound_is_playing_icon) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(R.id.sound_is_playing_icon);
    }
}
