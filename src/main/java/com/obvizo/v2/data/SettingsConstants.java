package com.obvizo.v2.data;

/**
 * Values of the settings that are read as constants
 */
public class SettingsConstants {

    /** Style of the buttons: LIGHT styles draw an outline in the button colour */
    public enum ButtonStyle {
        SQUARE_NORMAL, SQUARE_LIGHT, ROUNDED_LIGHT, SQUARE_ROUNDED_NORMAL, SQUARE_ROUNDED_LIGHT
    }

    /** The service a sound section's items come from */
    public enum Service {
        PODCAST, SOUNDCLOUD
    }

    /** Effect drawn over a banner image */
    public enum EffectImage {
        NONE, OPACITY, GRADIENT
    }

    /** The kind of file a form's file field takes */
    public enum FormsFieldFileType {
        PHOTO, VIDEO, PDF
    }

    /** Style of the Sign in with Apple button */
    public enum AppleButtonStyle {
        LIGHT, DARK
    }

    /** Modules that an app may have */
    public enum ModuleType {
        CHAT
    }

    // Event widgets

    /** What an event's date badge shows: the day and month, or the hour for the events of the day */
    public enum BulletDisplayType {
        DATE, HOUR
    }
}
