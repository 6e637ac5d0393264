package com.obvizo.v2.core.users.data;

import com.obvizo.v2.data.Settings;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's account on the backend (under /users/): sign up, log in, log out, profile, password, deletion.
 * Requests run off the main thread; the listener hears the answer on the main thread.
 */
public class GBApiUserManager {
    private static GBApiUserManager sInstance;
    /**
     * A single thread runs the requests one at a time, in the order they were made, so a logout
     * queued after a login runs after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface GBApiUserListener {
        void onRequestSuccess();

        /** The backend's message, or why the request failed */
        void onRequestFailed(String errorMessage);
    }

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    public void setHasSkipped(boolean skipped) {
        GBAppUser.instance().setHasSkipped(skipped);
    }

    /** The login wall is due: nobody is logged in and the wall wasn't skipped */
    public boolean showRootLoginView() {
        return !GBAppUser.instance().isValidClassicUser() && !GBAppUser.instance().hasSkipped();
    }

    public void doSignup(Context context, String login, String password, GBApiUserListener listener) {
        request("signup", listener, "login", login, "password", password);
    }

    public void doLogin(Context context, String login, String password, GBApiUserListener listener) {
        request("login", listener, "login", login, "password", password);
    }

    /** Saves the new login and the contact permission ("1" or "0"); null leaves a value as it is */
    public void doSaveProfileSettings(Context context, String login, String allowUser, GBApiUserListener listener) {
        request("profile", listener, "login", login, "allowUser", allowUser);
    }

    /** Changes the password; the old one is null when the account has none */
    public void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener listener) {
        request("password", listener, "old", oldPassword, "new", newPassword);
    }

    /** Ends the session; the user is forgotten here even when the backend can't be reached */
    public void doLogout(Activity activity, GBApiUserListener listener) {
        request("logout", listener);
    }

    public void doDelete(Activity activity, GBApiUserListener listener) {
        request("delete", listener);
    }

    /** POSTs the form of name/value pairs (null values left out) with the session's token */
    private void request(final String action, final GBApiUserListener listener, final String... form) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder body = new StringBuilder();
                // The form is read as name, value pairs. A trailing name with no value is ignored,
                // and a pair with a null value is left out. For example ("login", "a b", "old",
                // null) gives "login=a+b".
                for (int i = 0; i + 1 < form.length; i += 2) {
                    if (form[i + 1] != null) {
                        body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
                    }
                }
                String token = GBAppUser.instance().getToken();
                // Without a stored token the request carries no Authorization header.
                HttpResult result = GBNetworkManager.instance().post(GBApplication.getAppBaseUrl() + "/users/" + action,
                        token == null ? null : Collections.singletonMap("Authorization", "Bearer " + token),
                        "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
                JSONObject json;
                // A body that isn't a JSON object, such as an empty one, becomes an empty object.
                // save then keeps every stored value, and the message falls back to the HTTP
                // error.
                try {
                    json = new JSONObject(result.getBodyAsString());
                } catch (Exception e) {
                    json = new JSONObject();
                }
                // Logout counts as done whatever the backend answers, so the user is forgotten
                // locally even offline.
                final boolean ok = result.is2XX() || "logout".equals(action);
                // Logout and delete wipe the stored user. Any other success stores what the
                // backend answered, which also resets the skip flag.
                if (ok && ("logout".equals(action) || "delete".equals(action))) {
                    GBAppUser.instance().clear();
                } else if (ok) {
                    GBAppUser.instance().save(json);
                }
                // The backend's "message" member is used when present, else the HTTP error
                // message.
                final String message = json.optString("message", result.getErrorMessage());
                // The listener is always called on the main thread, exactly once per request.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onRequestSuccess();
                        } else {
                            listener.onRequestFailed(message);
                        }
                    }
                });
            }
        });
    }

    /** The section ("root": the app) is restricted and the user, who skipped the login wall, is not logged in */
    public boolean showUnauthorizedScreen(String sectionId) {
        return !GBAppUser.instance().isValidClassicUser() && Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId);
    }
}
