package com.obvizo.v2.core.data.links;

import android.app.Activity;

/**
 * The context of a link the app opens (a deep link, a link in a page): what a module needs to follow it
 */
public class GBLinkContextBundle {
    /** Where the link was met: in a web page, or as a section's link */
    public enum Origin { WEBVIEW, SECTION }

    /**
     * The fields are final and set only through the two factories, so origin always matches the
     * factory used.
     */
    public final Activity activity;
    public final String url, sectionId;
    public final Origin origin;

    private GBLinkContextBundle(Activity activity, String url, String sectionId, Origin origin) {
        this.activity = activity;
        this.url = url;
        this.sectionId = sectionId;
        this.origin = origin;
    }

    /**
     * For a link met in a web page; url and sectionId are kept as given, null included.
     */
    public static GBLinkContextBundle createWebviewContext(Activity activity, String url, String sectionId) {
        return new GBLinkContextBundle(activity, url, sectionId, Origin.WEBVIEW);
    }

    /**
     * For a section's link; only the origin differs from the web view context.
     */
    public static GBLinkContextBundle createSectionContext(Activity activity, String url, String sectionId) {
        return new GBLinkContextBundle(activity, url, sectionId, Origin.SECTION);
    }
}
