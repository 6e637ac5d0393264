package com.obvizo.v2.core.sounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import androidx.media.MediaBrowserServiceCompat;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.v2.core.common.music.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The sounds' audio as Robolectric's MediaPlayer knows it, and the real MusicService behind the app's binding */
public class SoundsTestUtils {
    /** The audio files of the stub backend's sounds, each this long (ms) */
    public static final int DURATION = 60000;

    public static MusicService startMusicService() throws Exception {
        String base = StubBackendServer.ensureStarted();
        for (String url : new String[] {"/audio/s1.mp3", "/audio/s2.mp3", "/soundcloud/tracks/101/stream", "/soundcloud/tracks/102/stream"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + url), new ShadowMediaPlayer.MediaInfo(DURATION, 50));
        }
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }
}
