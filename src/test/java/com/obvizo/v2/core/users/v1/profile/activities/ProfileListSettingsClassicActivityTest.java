/*
 * Runs one account journey on the classic profile of a restricted app. A user is signed up through
 * the test helpers, the profile section is opened, and its settings screen is built from the
 * intent the settings cell records. The test then changes the password through a dialog, logs out
 * and logs back in. Asynchronous outcomes are waited for with await: the settings screen
 * finishing, a toast appearing or the login form finishing. The same captured intent builds the
 * settings screen twice, since each successful action finishes it.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import static com.obvizo.v2.TestUtils.await;
import static com.obvizo.v2.core.users.UsersTestUtils.setSetting;
import static com.obvizo.v2.core.users.UsersTestUtils.signUp;
import static com.obvizo.v2.core.users.UsersTestUtils.startApp;
import static com.obvizo.v2.core.users.UsersTestUtils.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.settings.views.SettingsListClassicCell;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileListSettingsClassicActivityTest {

    @Before
    public void setUp() throws Exception {
        setSetting("isrestricted", true);
    }

    @After
    public void tearDown() throws Exception {
        setSetting("isrestricted", null);
    }

    /**
     * Puts text into one of the password dialog's edit fields, looked up by id in the dialog's own
     * views.
     */
    private static void fill(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void changesPasswordAndLogsOutToTheWall() throws Exception {
        // signUp returns the login of the new account; the profile title and the settings email
        // field are both expected to show it.
        String login = signUp("secret");
        // Turned (recreated) first: the section shown after logging in again is still the profile
        ActivityController<HomeRootActivity> app = startApp("profile").recreate();
        HomeRootActivity home = app.get();
        assertEquals(login, ((TextView) home.findViewById(R.id.settings_list_classic_infos_title_textview)).getText().toString());
        ((SettingsListClassicCell) home.findViewById(R.id.settings_classic_textview).getParent()).performClick();
        // The click only records the intent in the shadow activity, so the settings activity is
        // built from it by hand and the intent is kept for a second build.
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        ProfileListSettingsClassicActivity settings = Robolectric.buildActivity(ProfileListSettingsClassicActivity.class, settingsIntent).setup().get();
        assertEquals(login, ((EditText) settings.findViewById(R.id.settings_email_button)).getText().toString());

        // Change the password: a confirmation that differs is refused, and the dialog stays
        settings.findViewById(R.id.settings_password_button).performClick();
        // Idles the main looper so the dialog posted by the click exists before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        fill(dialog, R.id.old_password_edit, "secret");
        fill(dialog, R.id.new_password_edit, "better");
        fill(dialog, R.id.confirm_new_password_edit, "bettr");
        // The confirmation differs from the new password by one letter, so the positive button
        // must show the mismatch toast and leave the dialog open for the field to be corrected in
        // place.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("The passwords are not the same", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        fill(dialog, R.id.confirm_new_password_edit, "better");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful change is seen only through the settings activity finishing, which await
        // polls.
        await(settings::isFinishing);

        // Log out: back to the wall
        settings = Robolectric.buildActivity(ProfileListSettingsClassicActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.settings_logout_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);
        assertFalse(GBAppUser.instance().isValidClassicUser());
        // The home activity is not rebuilt: the same instance is paused and resumed, and its root
        // container is then expected to hold the login fragment.
        app.pause().resume();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof UserLoginFragment);

        // The old password is refused, the new one opens the profile again
        submit(home, R.id.login_login_button, login, "secret", "");
        // The old password must be refused; the wait ends only when that exact toast text shows.
        await(() -> "Wrong login or password".equals(ShadowToast.getTextOfLatestToast()));
        // submit returns the login form it drove, and that form finishing marks a successful
        // login.
        LoginOrSignupActivity form = submit(home, R.id.login_login_button, login, "better", "");
        await(form::isFinishing);
        app.pause().resume();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_root_container) instanceof ProfileClassicFragment);
    }
}
