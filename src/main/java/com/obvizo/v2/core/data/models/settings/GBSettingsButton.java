package com.obvizo.v2.core.data.models.settings;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * A button of the settings: its title and font, its background colour or gradient, whether it is shown
 */
public class GBSettingsButton {
    private final String mTitle;
    private final GBSettingsFont mTitleFont;
    private final int mBackgroundColor;
    private final GBSettingsGradient mBackgroundGradient;
    private final boolean mUppercase;
    private final boolean mDisplay;

    /**
     * The title font and gradient may be null. isSettingsValid and isJsonNull read that as unset.
     */
    public GBSettingsButton(String title, GBSettingsFont titleFont, int backgroundColor, GBSettingsGradient backgroundGradient,
                            boolean uppercase, boolean display) {
        mTitle = title;
        mTitleFont = titleFont;
        mBackgroundColor = backgroundColor;
        mBackgroundGradient = backgroundGradient;
        mUppercase = uppercase;
        mDisplay = display;
    }

    public String getTitle() {
        return mTitle;
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public GBSettingsGradient getBackgroundGradient() {
        return mBackgroundGradient;
    }

    public boolean isUppercase() {
        return mUppercase;
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    /** A button with a title font is a button of the settings; else callers take the button of its level */
    public boolean isSettingsValid() {
        // A title font or a title is enough. The colour, uppercase and display flags never count.
        return mTitleFont != null || Utils.isStringValid(mTitle);
    }

    /** Nothing of the button is set: no title, title font nor gradient (the settings had no button object) */
    public boolean isJsonNull() {
        // The int colour and the flags always hold a value, so only the reference fields can show
        // that nothing was set.
        return !isSettingsValid() && mBackgroundGradient == null;
    }
}
