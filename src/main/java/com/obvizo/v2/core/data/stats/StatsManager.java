package com.obvizo.v2.core.data.stats;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The app's tracking. No analytics service is joined to this build: tracking starts with the app and is logged.
 * The device's registration for push notifications goes to Firebase Cloud Messaging.
 */
public class StatsManager {
    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;
    private boolean mTracking;

    private StatsManager() {
        startTracking();
    }

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public boolean getIfStatManagerIsTracking() {
        return mTracking;
    }

    public void startTracking() {
        mTracking = true;
        GBLog.i(TAG, "tracking started");
    }

    public void stopTracking() {
        mTracking = false;
        GBLog.i(TAG, "tracking stopped");
    }

    public void startTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats started for " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats stopped for " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        GBLog.d(TAG, "page view: " + page);
    }

    /** Registers the device for push notifications; forced, it registers again when it already is */
    public void registerDeviceForPush(boolean force) {
        if (force || !isDeviceRegisteredForPush()) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    public void unregisterDeviceForPush() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseMessaging.getInstance().deleteToken();
    }

    public boolean isDeviceRegisteredForPush() {
        return FirebaseMessaging.getInstance().isAutoInitEnabled();
    }
}
