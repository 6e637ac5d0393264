package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * Starts the system's apps: dialer, mail composer, browser
 */
public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /** Opens the dialer with the number of a tel: url */
    public static void dialNumber(Activity activity, String telUrl) {
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }

    /** Opens the mail composer for the given address */
    public static void sendMail(Activity activity, String subject, String body, String email) {
        // The address goes after "mailto:" as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(activity, intent);
    }

    /** Opens the url with the app that handles it */
    public static boolean doActionView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs a new task, else startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return start(context, intent);
    }

    /**
     * Only a missing handler is caught, logged and reported as false; other exceptions reach the
     * caller.
     */
    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            GBLog.e(TAG, "No activity for " + intent, e);
            return false;
        }
    }

    /** Offers to share the item's title and url with the apps that take text */
    public static void share(Activity activity, String title, String url, String itemId, String sectionId) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title alone when there is no url.
        intent.putExtra(Intent.EXTRA_TEXT, Utils.isStringValid(url) ? title + "\n" + url : title);
        // Recorded before the chooser shows, so it counts offers, whether or not the user picks an
        // app.
        StatsManager.getInstance().trackEvent("share", sectionId, itemId);
        start(activity, Intent.createChooser(intent, title));
    }

    // ===================================================================
    // Detail screens of events and places

    public static boolean canResolveIntent(Activity activity, Intent intent) {
        // Empty when no installed app declares an activity for the intent.
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Opens the url in the device's browser */
    public static void startDefaultBrowser(Activity activity, String url, String sectionId) {
        // Any app that handles the url may open it, not only a browser.
        doActionView(activity, url);
    }

    /** Opens a link of a page; the app has no browser screen of its own here, the device's browser shows it */
    public static void startInternalBrowser(Activity activity, String url, String sectionId,
                                            com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils.NavigationAnimationType animation) {
        doActionView(activity, url);
    }

    // Sounds

}
