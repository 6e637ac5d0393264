/*
 * Helpers shared by the user-account tests: running a user-layer request until it answers,
 * creating a fresh account, changing a settings key, starting the home screen and filling the
 * login or signup form. The form helpers either follow the intent a wall button starts or take an
 * intent the caller builds. Both leave the submitted form open, so the test can wait on the
 * outcome.
 */
package com.obvizo.v2.core.users;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.Settings;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Accounts on the stub backend, and the app's start with a restricted settings variant */
public class UsersTestUtils {

    /** Runs a request of the user layer and waits for its success */
    public static void request(Consumer<GBApiUserManager.GBApiUserListener> call) throws InterruptedException {
        // Stays null until the listener runs; the empty string marks success and any other value
        // is the failure message.
        final AtomicReference<String> outcome = new AtomicReference<>();
        call.accept(new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
                outcome.set("");
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                outcome.set(errorMessage);
            }
        });
        // Blocks the test thread until either callback has fired.
        await(() -> outcome.get() != null);
        // Passes on success, where the empty string becomes null, and otherwise fails with the
        // backend's message, for example "refused: Wrong login or password".
        assertNull("refused: " + outcome.get(), "".equals(outcome.get()) ? null : outcome.get());
    }

    /** A new account on the stub backend, logged in */
    public static String signUp(String password) throws Exception {
        StubBackendServer.ensureStarted();
        // A login built from the nanosecond clock keeps repeated sign-ups on the same backend from
        // colliding.
        String login = "user" + System.nanoTime();
        request(l -> GBApiUserManager.instance().doSignup(RuntimeEnvironment.getApplication(), login, password, l));
        return login;
    }

    /** The settings as read from the app's file, with gbsettings.<key> set (null removes it) */
    public static void setSetting(String key, Object value) throws JSONException {
        Settings.getGbsettings().put(key, value);
    }

    public static ActivityController<HomeRootActivity> startApp(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class);
        // Without a section id, the home screen opens at its default start.
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        return Robolectric.buildActivity(HomeRootActivity.class, intent).setup();
    }

    /** Opens the form that the wall's button starts, fills it and submits it */
    public static LoginOrSignupActivity submit(HomeRootActivity home, int button, String login, String password, String confirm) {
        home.findViewById(button).performClick();
        // The form is built from the intent the button started, so it carries whatever mode the
        // button asked for.
        return submit(shadowOf(home).getNextStartedActivity(), login, password, confirm);
    }

    public static LoginOrSignupActivity submit(Intent intent, String login, String password, String confirm) {
        LoginOrSignupActivity form = Robolectric.buildActivity(LoginOrSignupActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.login_edit)).setText(login);
        ((EditText) form.findViewById(R.id.password_edit)).setText(password);
        ((EditText) form.findViewById(R.id.confirm_password_edit)).setText(confirm);
        // Returns right after the click, before any response, so callers wait for a toast or for
        // the form to finish.
        form.findViewById(R.id.login_submit_button).performClick();
        return form;
    }
}
