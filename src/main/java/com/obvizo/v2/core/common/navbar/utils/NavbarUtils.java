package com.obvizo.v2.core.common.navbar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Builds the navbar of a section
 */
public class NavbarUtils {
    private static final int NAVBAR_HEIGHT_DP = 56;

    /** The height in pixels of the section's navbar */
    public static int getNavbarHeight(String sectionId) {
        // The section is not used, so every navbar is 56 dp high.
        return UiUtils.convertDpToPixel(NAVBAR_HEIGHT_DP);
    }

    /**
     * Adds the section's navbar to the container: its title, and a back button that closes the activity if asked.
     * A transparent navbar lets the content show under it.
     */
    public static CommonNavbar generateNavbar(final Activity activity, String sectionId, int pageId,
                                              boolean showBackButton, boolean transparent, ViewGroup container) {
        CommonNavbar navbar = new CommonNavbar(activity, sectionId);
        // This only replaces the background colour that CommonNavbar set from the settings.
        if (transparent) {
            navbar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (showBackButton) {
            navbar.addLeftButton(CommonNavbarButton.createBackButton(activity, sectionId), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button finishes the whole activity; it does not step back through
                    // fragments.
                    activity.finish();
                }
            });
        }
        // The navbar keeps the full width and navbar height that CommonNavbar set as its layout
        // params.
        container.addView(navbar);
        return navbar;
    }

    /** The height in pixels of the section's navbar when it is collapsed: this navbar does not collapse */
    public static int getCollapsedNavbarHeight(String sectionId) {
        return getNavbarHeight(sectionId);
    }

    // Sounds

    /** The section's navbar lets the content show through it (a background colour not fully opaque) */
    public static boolean isNavbarTransparent(String sectionId) {
        // Any alpha below 255 counts as transparent. For example, the colour 0x80FFFFFF has alpha
        // 0x80.
        return Color.alpha(com.obvizo.v2.data.Settings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId)) < 255;
    }
}
