package com.obvizo.v2.core.data.links;

import android.app.Activity;

/**
 * The context of a link the app opens (a deep link, a link in a page): what a module needs to follow it
 */
public class GBLinkContextBundle {
    final Activity mActivity;

    private GBLinkContextBundle(Activity activity) {
        mActivity = activity;
    }

    /** A link in a page of the section */
    public static GBLinkContextBundle createWebviewContext(Activity activity, String url, String sectionId) {
        return new GBLinkContextBundle(activity);
    }

    /** A link that opens from the section */
    public static GBLinkContextBundle createSectionContext(Activity activity, String url, String sectionId) {
        return new GBLinkContextBundle(activity);
    }
}
