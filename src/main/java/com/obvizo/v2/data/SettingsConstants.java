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

    /** The layout of an item's page in a detail screen */
    public enum ContentTemplateType {
        BANNER, BANNER_INFOS, BANNER_NO_NAVBAR, CLASSIC, COVER, HTML, UNKNOWN
    }

    /** The detail screen of a section ("detail.template": classic, toolbarandroid, toolbarswipe, toolbarup) */
    public enum TemplateType {
        ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBARANDROID, ARTICLE_DETAIL_TOOLBARSWIPE, ARTICLE_DETAIL_TOOLBARUP
    }
}
