package com.obvizo.v2.core.common.utils.ui;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;

/**
 * The animation of a screen opened by a link
 */
public class NavigationAnimationUtils {
    public enum NavigationAnimationType { LATERAL, NONE }

    /** A page opened from a section slides in sideways; other links open without animation */
    public static NavigationAnimationType getAnimationType(GBLinkContextBundle context) {
        return context.origin == GBLinkContextBundle.Origin.SECTION ? NavigationAnimationType.LATERAL : NavigationAnimationType.NONE;
    }
}
