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
        CHAT, BOOKMARK
    }

    // Couponing

    /** The template of a coupon's detail */
    public enum CouponingDetailTemplate {
        COUPONING_DETAIL_MINIMAL, COUPONING_DETAIL_BANNER
    }

    /** The side of a cell its thumbnail is on */
    public enum ThumbPosition {
        LEFT, RIGHT
    }

    /** The shape of a cell's thumbnail */
    public enum ThumbFormat {
        SQUARE, LANDSCAPE
    }

    // Widgets: navigation, search, social, newsletter, separator

    /** Horizontal alignment of a widget's content */
    public enum HorizontalAlign {
        /**
         * CENTER maps to Gravity.CENTER_HORIZONTAL, not Gravity.CENTER, so applying an alignment
         * sets only the horizontal placement and leaves the vertical gravity as it was.
         */
        LEFT(android.view.Gravity.LEFT), CENTER(android.view.Gravity.CENTER_HORIZONTAL), RIGHT(android.view.Gravity.RIGHT);

        /**
         * Fixed per constant when the enum is initialised; it holds one of the
         * android.view.Gravity values.
         */
        private final int mGravity;

        HorizontalAlign(int gravity) {
            mGravity = gravity;
        }

        /**
         * The value is meant for a view's gravity. It is an int, so it can be combined with
         * vertical gravity flags using bitwise OR.
         */
        public int getGravity() {
            return mGravity;
        }
    }

    /** The line between a list's cells */
    public enum SeparatorType {
        NONE, SOLID, DASHED
    }

    /** The layout of an item's page in a detail screen */
    public enum ContentTemplateType {
        BANNER, BANNER_INFOS, BANNER_NO_NAVBAR, CLASSIC, COVER, HTML, UNKNOWN
    }

    /** The detail screen of a section ("detail.template": classic, toolbarandroid, toolbarswipe, toolbarup) */
    public enum TemplateType {
        /**
         * The four ARTICLE_DETAIL values and the two SOUND_LIST values share this type, so code
         * that switches on it sees both families.
         */
        ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBARANDROID, ARTICLE_DETAIL_TOOLBARSWIPE, ARTICLE_DETAIL_TOOLBARUP,
        // Sounds: the lists of a sound section (template "podcast" or "soundcloud")
        SOUND_LIST_PODCAST, SOUND_LIST_SOUNDCLOUD
    }

    // Event widgets

    /** What an event's date badge shows: the day and month, or the hour for the events of the day */
    public enum BulletDisplayType {
        DATE, HOUR
    }
}
