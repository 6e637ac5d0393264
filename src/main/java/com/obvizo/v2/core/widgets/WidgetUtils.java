package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;

/**
 * Sizes of the widgets
 */
public class WidgetUtils {

    /** The height of a widget filling the screen below the navbar, or the whole screen when it starts under it */
    public static int getHeightForFullScreenWidget(Context context, boolean belowNavbar, String parentSectionId) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Example: a 2000 px screen with a 150 px navbar gives 1850 px below it, or 2000 px under
        // it.
        return belowNavbar ? height - NavbarUtils.getNavbarHeight(parentSectionId) : height;
    }

    // Card cells

    /** The image of a card filling the screen: 60 % of its height */
    public static int getWidgetCardThumbnailHeight(Context context, boolean underNavbar, String sectionId) {
        // With 1850 px this gives 1110 px. Multiplying before dividing keeps the integer result
        // exact.
        return getHeightForFullScreenWidget(context, !underNavbar, sectionId) * 3 / 5;
    }

    /** The image of a split card: half its height */
    public static int getWidgetCardSplitThumbnailHeight(Context context, boolean underNavbar, String sectionId) {
        // The height is halved as an integer, so 1851 px gives 925.
        return getHeightForFullScreenWidget(context, !underNavbar, sectionId) / 2;
    }
}
