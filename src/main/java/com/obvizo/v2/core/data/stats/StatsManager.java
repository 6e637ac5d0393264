package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The app's tracking. No analytics service is joined to this build: tracking starts with the app and is logged.
 */
public class StatsManager {
    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;

    private StatsManager() {
        GBLog.i(TAG, "tracking started");
    }

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }
}
