package com.obvizo.v2.core.data.links;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Opens the links of the app's content
 */
public class GBLinksManager {
    private static GBLinksManager sInstance;

    /**
     * Created on first use; synchronized so two threads never build two managers.
     */
    public static synchronized GBLinksManager instance() {
        if (sInstance == null) {
            sInstance = new GBLinksManager();
        }
        return sInstance;
    }

    /**
     * A contact link: a phone number opens the dialer, an e-mail address the mail composer, anything else the browser
     */
    public void manageContactLink(Activity activity, String link) {
        if (!Utils.isStringValid(link)) {
            return;
        }
        // Trimmed first, so the prefix checks and patterns below see no surrounding spaces.
        link = link.trim();
        // A bare number needs at least 3 digits, spaces, dots, parentheses or dashes, with an
        // optional leading +; e.g. "+33 (1) 23-45" dials "tel:+3312345".
        if (link.startsWith("tel:") || link.matches("\\+?[0-9 .()-]{3,}")) {
            IntentUtils.dialNumber(activity, link.startsWith("tel:") ? link : "tel:" + link.replaceAll("[ .()-]", ""));
        } else if (link.startsWith("mailto:") || (link.contains("@") && !link.contains("://"))) {
            IntentUtils.sendMail(activity, "", "", link.replaceFirst("^mailto:", ""));
        } else {
            IntentUtils.doActionView(activity, link.contains("://") ? link : "http://" + link);
        }
    }

    // ===================================================================
    // Links of the detail pages: the app's own links ("<app package>://<section id>") open its sections

    // Sounds (links in the pages of items)

    /** The base of the pages' relative links: the backend */
    public static String getAppBaseURL() {
        return com.obvizo.v2.GBApplication.getAppBaseUrl();
    }

    /** Opens the section an app link names; false for any other link */
    public boolean processInternalLink(String url, GBLinkContextBundle context) {
        // The app's scheme is its package name; e.g. "<package>://news" opens the section "news".
        String prefix = context.activity.getPackageName() + "://";
        // A null url is not an app link: false, and the caller handles it.
        if (url == null || !url.startsWith(prefix)) {
            return false;
        }
        context.activity.startActivity(new android.content.Intent(context.activity, com.obvizo.v2.core.common.activities.HomeRootActivity.class)
                .putExtra("sectionId", url.substring(prefix.length())));
        return true;
    }

    /** Opens a web page out of the app */
    public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId) {
        IntentUtils.doActionView(activity, url);
    }
}
