package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * Shares through the apps of the device (the system's chooser)
 */
public class NativeShareManager {

    /** Offers the url (with its subject) to the apps that share text; the tracking records the item shared */
    public static void doNativeShareURL(Activity activity, String chooserTitle, String url, String subject, StatsManager.SharedStatsItem statsItem) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url).putExtra(Intent.EXTRA_SUBJECT, subject);
        // Nothing catches a failure to start the chooser.
        activity.startActivity(Intent.createChooser(send, chooserTitle));
        // Recorded once the chooser is started, whether or not an app is picked.
        StatsManager.getInstance().trackShare(statsItem);
    }
}
