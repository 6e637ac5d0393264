/*
 * Logs each change of the device's connectivity and does nothing else.
 */
package com.obvizo.v2.core.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Follows the device's connectivity
 */
public class NetworkConnectivityChangedReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectivityChangedReceiver.class.getSimpleName();

    @SuppressWarnings("deprecation")
    public static IntentFilter getIntentFilters() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // EXTRA_NO_CONNECTIVITY is true only when no network at all is left; without the extra the
        // default false logs "connected".
        GBLog.i(TAG, intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? "disconnected" : "connected");
    }
}
