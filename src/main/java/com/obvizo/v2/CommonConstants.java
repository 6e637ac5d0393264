package com.obvizo.v2;

/**
 * Build-time identity of the app: backend address, API keys and name
 */
public class CommonConstants {
    /** The backend: the system property obvizo.backend.url, else this machine */
    public static final String BASE_URL = System.getProperty("obvizo.backend.url", "http://localhost:8080");
    public static final String CUSTOM_SETTINGS_URL = "";
    public static final String WM_API_KEY = "";
    public static final String WM_API_SECRET = "";
    public static final String APP_NAME = "Obvizo";
    public static final String APP_GENERAL_SHARED_PREFERENCES = "GBGeneralPreferences";

    // Loyalty

    /** The formats of the backend's dates */
    public static final String[] FORMATERS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    /** A date in words, in the pattern of the settings' text GB_DATETXT2 */
    public static final DateOutputFormatter DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new DateOutputFormatter("GB_DATETXT2", "d MMMM yyyy");

    /** A date pattern of the settings' texts (gbsettings.languages.<key>), with its default */
    public static class DateOutputFormatter {
        private final String mKey, mDefaultPattern;

        /**
         * Package-private: only constants declared in this package create formatters.
         */
        DateOutputFormatter(String key, String defaultPattern) {
            mKey = key;
            mDefaultPattern = defaultPattern;
        }

        /**
         * The pattern is read on every call, so a change in the settings applies to the next
         * format. A new SimpleDateFormat is built each time because it keeps state while
         * formatting and is not shared between threads.
         */
        public java.text.DateFormat getDateFormat() {
            return new java.text.SimpleDateFormat(com.obvizo.v2.data.Settings.getGbsettingsLanguages(mKey, mDefaultPattern));
        }
    }

    // Sounds

    /** A date and time in words, in the pattern of the settings' text GB_DATETXT4 */
    public static final DateOutputFormatter DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new DateOutputFormatter("GB_DATETXT4", "d MMMM yyyy HH:mm");

    // Live radio

    /** The key, in the GB_CURRENT_PLAYER_PLAYING preferences, of the params file of the live that plays */
    public static final String CURRENT_PLAYING_SHARED_PREFERENCES = "CURRENT_PLAYING";
}
