package com.obvizo.v2.core.common.navbar;

import com.obvizo.v2.data.Settings;

/**
 * The settings of a section's navbar
 */
public class NavbarSettings {

    /**
     * This gives the colour of the section's navbar buttons, read from Settings.
     */
    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
    }
}
