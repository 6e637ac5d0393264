package com.obvizo.v2.data;

/**
 * Values of the settings that are read as constants
 */
public class SettingsConstants {

    /** Style of the buttons: LIGHT styles draw an outline in the button colour */
    public enum ButtonStyle {
        SQUARE_NORMAL, SQUARE_LIGHT, ROUNDED_LIGHT, SQUARE_ROUNDED_NORMAL, SQUARE_ROUNDED_LIGHT
    }

    /** Style of the Sign in with Apple button */
    public enum AppleButtonStyle {
        LIGHT, DARK
    }

    /** Modules that an app may have */
    public enum ModuleType {
        CHAT
    }
}
