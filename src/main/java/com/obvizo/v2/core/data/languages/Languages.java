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
}
