package com.obvizo.v2.core.sounds;

import static com.obvizo.v2.TestUtils.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import androidx.media.MediaBrowserServiceCompat;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.music.MusicService;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The sounds' audio as Robolectric's MediaPlayer knows it, and the real MusicService behind the app's binding */
public class SoundsTestUtils {
    /** The audio files of the stub backend's sounds, each this long (ms) */
    public static final int DURATION = 60000;

    /**
     * Returns the created service so the test can call onDestroy on it.
     */
    public static MusicService startMusicService() throws Exception {
        // ensureStarted returns the backend's base URL, which prefixes every audio path.
        String base = StubBackendServer.ensureStarted();
        for (String url : new String[] {"/audio/s1.mp3", "/audio/s2.mp3", "/soundcloud/tracks/101/stream", "/soundcloud/tracks/102/stream"}) {
            // The shadow MediaPlayer only prepares sources it has info for. Each gets DURATION ms
            // of audio and a 50 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + url), new ShadowMediaPlayer.MediaInfo(DURATION, 50));
        }
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Any bind to MusicService then gets this instance's binder, so the app connects to the
        // service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** The shown view of the type whose text (TextView) or tag matches, searched from the view */
    public static View findText(View view, String text) {
        // Only TextViews can match, and only while shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of the text starts below the navbar, which lies over the content */
    public static boolean belowNavbar(View root, String text) {
        View navbar = root.findViewById(R.id.navbar_container);
        int[] at = new int[2], navbarAt = new int[2];
        findText(root, text).getLocationInWindow(at);
        navbar.getLocationInWindow(navbarAt);
        // A navbar of height 0, not laid out yet, counts as failing. Example: navbar at y 0,
        // height 56, so the text must start at y 56 or lower.
        return navbar.getHeight() > 0 && at[1] >= navbarAt[1] + navbar.getHeight();
    }

    /** Waits for the text to show, taps the view that handles the tap on it, and returns the intent it started */
    public static Intent tap(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        await(() -> findText(root, text) != null);
        View cell = findText(root, text);
        // Climbs from the text to the first view with a click listener; that is the text view
        // itself if it has one.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // Null if the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The toolbar's button of the type, searched from the view */
    public static View findToolbarItem(View view, com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ToolbarItemType type) {
        // Returns the first item of the type in child order, whether shown or not.
        if (view instanceof com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
                && ((com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem) view).getType() == type) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findToolbarItem(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
