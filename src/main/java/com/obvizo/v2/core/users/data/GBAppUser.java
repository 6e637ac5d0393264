package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * The signed-in user, kept across runs: its login, its session with the backend, whether it has a password
 * and lets other users contact it, and whether the login wall was skipped
 */
public class GBAppUser {
    private static GBAppUser sInstance;
    private final ClassicUser mClassicUser = new ClassicUser();

    /** The account's settings */
    public class ClassicUser {
        public boolean getAllowUser() {
            return prefs().getBoolean("allowUser", false);
        }

        public boolean hasPassword() {
            return prefs().getBoolean("hasPassword", false);
        }
    }

    public static synchronized GBAppUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppUser();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        // Every read goes to the preferences, with no copy kept here, so a value is current as
        // soon as it is written.
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GBAppUser", Context.MODE_PRIVATE);
    }

    /** A user is logged in with an account of the backend */
    public boolean isValidClassicUser() {
        // Logged in means exactly that a non-empty token is stored; clear() removes it.
        return Utils.isStringValid(getToken());
    }

    public String getLogin() {
        return prefs().getString("login", "");
    }

    public ClassicUser getClassicUser() {
        return mClassicUser;
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    boolean hasSkipped() {
        return prefs().getBoolean("skipped", false);
    }

    void setHasSkipped(boolean skipped) {
        prefs().edit().putBoolean("skipped", skipped).apply();
    }

    /** Keeps the user that the backend answered: {"token", "login", "hasPassword", "allowUser"}, members absent kept */
    void save(JSONObject user) {
        // Storing a user always clears the skip flag, so a later logout shows the login wall
        // again.
        SharedPreferences.Editor editor = prefs().edit().putBoolean("skipped", false)
                .putString("token", user.optString("token", getToken()))
                .putString("login", user.optString("login", getLogin()));
        if (user.has("hasPassword")) {
            editor.putBoolean("hasPassword", user.optBoolean("hasPassword"));
        }
        if (user.has("allowUser")) {
            editor.putBoolean("allowUser", user.optBoolean("allowUser"));
        }
        // commit writes before the request's listener is posted. save and clear are called from
        // GBApiUserManager's worker thread, so the blocking write stays off the main thread.
        editor.commit();
    }

    /** Forgets the user */
    void clear() {
        // This removes every value, the skip flag too, so showRootLoginView is true again
        // afterwards.
        prefs().edit().clear().commit();
    }
}
