package com.obvizo.v2.core.common.utils;

import android.os.Build;
import android.app.Activity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.SettingsConstants;

import java.util.regex.Pattern;

/**
 * Common static helpers
 */
public class Utils {

    /** True for a non-null, non-empty string */
    public static boolean isStringValid(String s) {
        return s != null && !s.isEmpty();
    }

    /** True for a non-null string (Kotlin callers pass String?) */
    public static boolean isStringNonNull(String s) {
        return s != null;
    }

    public static boolean hasLollipop_API21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasPie_API28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** True when the whole value matches the regular expression */
    public static boolean isRegexValid(String value, String regex) {
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }

    /** True when the string holds a space, tab or line break */
    public static boolean containsWhiteSpace(String s) {
        return s != null && s.matches("(?s).*\\s.*");
    }

    /** Guards a screen for logged-in users: without a user, opens the login form instead and closes the screen */
    public static void startActivityOnlyIfLoggedIn(Activity activity, String sectionId) {
        if (!GBAppUser.instance().isValidClassicUser()) {
            LoginOrSignupActivity.startActivity(activity, false);
            activity.finish();
        }
    }

    // Couponing

    /** Guards a screen of the user's own data (saved coupons, history): the same guard as startActivityOnlyIfLoggedIn */
    public static void startingLoggedinUsersActivity(Activity activity, String sectionId) {
        startActivityOnlyIfLoggedIn(activity, sectionId);
    }

    /** A distance for people: "850 m", "2.4 km" */
    public static String getDistanceString(double meters) {
        return meters < 1000 ? Math.round(meters) + " m" : String.format(java.util.Locale.US, "%.1f km", meters / 1000);
    }

    // Loyalty

    /** The date written in the first of the SimpleDateFormat patterns that reads it whole; null when none does */
    public static java.util.Date parseDate(String date, String[] patterns) {
        for (int i = 0; date != null && i < patterns.length; i++) {
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            java.util.Date parsed = new java.text.SimpleDateFormat(patterns[i], java.util.Locale.US).parse(date, position);
            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }
        return null;
    }

    /** The page layout named "banner", "bannerinfos", "bannernonavbar", "classic" (or "GBArticleContentTemplateType" + Banner...) */
    public static SettingsConstants.ContentTemplateType getArticleContentTemplateType(String name) {
        switch (name == null ? "" : name.replace("GBArticleContentTemplateType", "").toLowerCase(java.util.Locale.ROOT)) {
            case "banner": return SettingsConstants.ContentTemplateType.BANNER;
            case "bannerinfos": return SettingsConstants.ContentTemplateType.BANNER_INFOS;
            case "bannernonavbar": return SettingsConstants.ContentTemplateType.BANNER_NO_NAVBAR;
            case "classic": return SettingsConstants.ContentTemplateType.CLASSIC;
            default: return SettingsConstants.ContentTemplateType.UNKNOWN;
        }
    }

    /** The page layout of an article whose section and item name none */
    public static SettingsConstants.ContentTemplateType getArticleContentTypeByDefault(String sectionId) {
        return SettingsConstants.ContentTemplateType.CLASSIC;
    }
}
