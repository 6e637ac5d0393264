package com.obvizo.v2.core.data.links;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Opens the links of the app's content
 */
public class GBLinksManager {
    private static GBLinksManager sInstance;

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
        link = link.trim();
        if (link.startsWith("tel:") || link.matches("\\+?[0-9 .()-]{3,}")) {
            IntentUtils.dialNumber(activity, link.startsWith("tel:") ? link : "tel:" + link.replaceAll("[ .()-]", ""));
        } else if (link.startsWith("mailto:") || (link.contains("@") && !link.contains("://"))) {
            IntentUtils.sendMail(activity, "", "", link.replaceFirst("^mailto:", ""));
        } else {
            IntentUtils.doActionView(activity, link.contains("://") ? link : "http://" + link);
        }
    }

    // Sounds (links in the pages of items)

    /** The base of the pages' relative links: the backend */
    public static String getAppBaseURL() {
        return com.obvizo.v2.GBApplication.getAppBaseUrl();
    }

    /** Follows a link to a section of the app ("<base url>/<section id>" or the id alone); false for any other link */
    public boolean processInternalLink(String url, GBLinkContextBundle context) {
        String base = getAppBaseURL() + "/";
        String sectionId = url.startsWith(base) ? url.substring(base.length()) : url;
        if (sectionId.isEmpty() || com.obvizo.v2.data.Settings.getGbsettingsSectionsType(sectionId).isEmpty()) {
            return false;
        }
        GBLinkNavigationController.openLinkNavigation(context.activity, sectionId, context.origin == GBLinkContextBundle.Origin.WEBVIEW);
        return true;
    }
}
