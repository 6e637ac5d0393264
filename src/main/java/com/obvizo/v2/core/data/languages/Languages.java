package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts: gbsettings.languages.<key> of the settings, else the English default
 */
public class Languages {

    private static String text(String key, String english) {
        return Settings.getGbsettingsLanguages(key, english);
    }

    public static String getPlay() {
        return text("play", "Play");
    }

    // Twitter

    public static String getFollow() {
        return text("follow", "Follow");
    }

    public static String getFollowers() {
        return text("followers", "Followers");
    }

    public static String getFollowing() {
        return text("following", "Following");
    }

    public static String getTweetsString() {
        return text("tweets", "Tweets");
    }

    // Forms

    /** The SimpleDateFormat pattern of the hours; with "a", a 12-hour clock */
    public static String getGB_DATEHOUR() {
        return text("GB_DATEHOUR", "HH:mm");
    }

    public static String getFormSent() {
        return text("form_sent", "Thank you, your form has been sent");
    }

    public static String getFormSendError() {
        return text("form_send_error", "The form could not be sent, please try again");
    }
}
