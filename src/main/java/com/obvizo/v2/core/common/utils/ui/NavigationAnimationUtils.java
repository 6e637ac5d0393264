package com.obvizo.v2.core.common.utils.ui;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;

/**
 * How a screen opened from a link comes in
 */
public class NavigationAnimationUtils {

    public enum NavigationAnimationType {
        LATERAL
    }

    /** A page opened from the content of a section slides in from the side */
    public static NavigationAnimationType getAnimationType(GBLinkContextBundle context) {
        // Every context gets LATERAL; the bundle is not read.
        return NavigationAnimationType.LATERAL;
    }
}
