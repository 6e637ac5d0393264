package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Facebook's app events. No Facebook SDK is joined to this build: the install tracking is logged.
 */
public class FacebookManager {
    private static final String TAG = FacebookManager.class.getSimpleName();
    private static FacebookManager sInstance;

    /**
     * The instance is made lazily, and synchronized so only one is made.
     */
    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    public void activateInstallTracker(Activity activity) {
        // This only logs. The activity must not be null, since its class name is read.
        GBLog.d(TAG, "install tracker for " + activity.getClass().getSimpleName());
    }
}
