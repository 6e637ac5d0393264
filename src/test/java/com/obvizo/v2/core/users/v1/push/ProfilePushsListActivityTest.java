/*
 * Checks the profile's push screen over the stub backend. Without a logged-in user the screen
 * finishes at once and starts the login form. After a sign-up it lists pushes, and in its
 * push-settings mode it shows a checkbox that turns the device's push registration on and off.
 * Each call to open builds a fresh activity from a new intent.
 */
package com.obvizo.v2.core.users.v1.push;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.users.UsersTestUtils.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfilePushsListActivityTest {

    /**
     * pushSettings fills EXTRA_OPEN_PUSH_SETTINGS: true opens the registration checkbox used at
     * the end of the test, false opens the push list.
     */
    private static ProfilePushsListActivity open(boolean pushSettings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilePushsListActivity.class).putExtra("sectionId", "profile")
                .putExtra(ProfilePushsListActivity.EXTRA_OPEN_PUSH_SETTINGS, pushSettings);
        return Robolectric.buildActivity(ProfilePushsListActivity.class, intent).setup().get();
    }

    @Test
    public void listsPushesAndSwitchesTheRegistration() throws Exception {
        StubBackendServer.ensureStarted();
        // Only for a logged-in user: else the login form opens instead
        ProfilePushsListActivity guarded = open(false);
        assertTrue(guarded.isFinishing());
        assertEquals(LoginOrSignupActivity.class.getName(), shadowOf(guarded).getNextStartedActivity().getComponent().getClassName());

        signUp("secret");
        // The whole decor view is searched, so any view showing the welcome push text ends the
        // wait; findViewsWithText adds to found on each poll until one matches.
        final View list = open(false).getWindow().getDecorView();
        final ArrayList<View> found = new ArrayList<>();
        await(() -> {
            list.findViewsWithText(found, "Welcome to Obvizo!", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });

        ProfilePushsListActivity settings = open(true);
        CheckBox checkBox = settings.findViewById(R.id.settings_classic_checkbox);
        // The starting state is read rather than assumed, so the two clicks check a round trip:
        // the first flips registration, the second restores it, and the checkbox must then match
        // again.
        boolean registered = StatsManager.getInstance().isDeviceRegisteredForPush();
        assertEquals(registered, checkBox.isChecked());
        ((View) checkBox.getParent()).performClick();
        assertNotEquals(registered, StatsManager.getInstance().isDeviceRegisteredForPush());
        ((View) checkBox.getParent()).performClick();
        assertEquals(registered, StatsManager.getInstance().isDeviceRegisteredForPush());
        assertEquals(registered, checkBox.isChecked());
    }
}
