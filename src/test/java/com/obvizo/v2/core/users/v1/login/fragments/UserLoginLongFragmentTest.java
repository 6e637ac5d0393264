/*
 * Runs the app with the restricted setting on and walks an account through the login wall. The
 * wall shows with no skip, and logging in with an unknown login is refused. Signing up needs a
 * matching confirmation and then opens the first section. A second signup with the same login is
 * refused.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.users.UsersTestUtils.setSetting;
import static com.obvizo.v2.core.users.UsersTestUtils.startApp;
import static com.obvizo.v2.core.users.UsersTestUtils.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.widgets.fragments.WidgetsFragment;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginLongFragmentTest {

    @Before
    public void setUp() throws Exception {
        StubBackendServer.ensureStarted();
        // Set before any activity is built, so the home screen starts restricted.
        setSetting("isrestricted", true);
    }

    @After
    public void tearDown() throws Exception {
        // Null removes the key, so later tests don't run restricted.
        setSetting("isrestricted", null);
    }

    @Test
    public void restrictedAppShowsWallUntilSignedUp() throws Exception {
        ActivityController<HomeRootActivity> app = startApp(null);
        HomeRootActivity home = app.get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof UserLoginLongFragment);
        // While restricted, the wall offers no way past it.
        assertEquals(View.GONE, home.findViewById(R.id.login_skip_button).getVisibility());

        // Logging in to an account that doesn't exist yet is refused with the backend's message
        String login = "long" + System.nanoTime();
        // The login is new, so logging in must fail at the backend, not in the form.
        LoginOrSignupActivity form = submit(home, R.id.login_login_button, login, "secret", "");
        await(() -> "Wrong login or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the form open for another try.
        assertFalse(form.isFinishing());

        // Signing up: the confirmation must match, then the wall gives way to the first section
        form = submit(home, R.id.login_signup_button, login, "secret", "secreT");
        // Read without waiting: the mismatch is caught before any request is sent.
        assertEquals("The passwords are not the same", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.confirm_password_edit)).setText("secret");
        form.findViewById(R.id.login_submit_button).performClick();
        // The form finishes only after a successful signup.
        await(form::isFinishing);
        // Resuming the home screen lets it show the first section in place of the wall.
        app.pause().resume();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof WidgetsFragment);

        // The login is now taken
        submit(new Intent(home, LoginOrSignupActivity.class).putExtra(LoginOrSignupActivity.EXTRA_SIGNUP, true), login, "other", "other");
        await(() -> "This login is already taken".equals(ShadowToast.getTextOfLatestToast()));
    }
}
