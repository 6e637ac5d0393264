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
        // The pattern is compiled on each call; matches() needs the whole value to match, and null
        // is never valid.
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }

    /** True when the string holds a space, tab or line break */
    public static boolean containsWhiteSpace(String s) {
        // (?s) lets "." cross line breaks, so a space after a newline is found too.
        return s != null && s.matches("(?s).*\\s.*");
    }

    /** Guards a screen for logged-in users: without a user, opens the login form instead and closes the screen */
    public static void startActivityOnlyIfLoggedIn(Activity activity, String sectionId) {
        // The screen is closed after opening the login form so Back does not return to it; a
        // logged-in user passes untouched.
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
        // 849.6 gives "850 m", 2400 "2.4 km", but 999.6 rounds to "1000 m"; Locale.US keeps the
        // decimal point.
        return meters < 1000 ? Math.round(meters) + " m" : String.format(java.util.Locale.US, "%.1f km", meters / 1000);
    }

    // Loyalty

    /** The date written in the first of the SimpleDateFormat patterns that reads it whole; null when none does */
    public static java.util.Date parseDate(String date, String[] patterns) {
        // A null date gives null; patterns are tried in order.
        for (int i = 0; date != null && i < patterns.length; i++) {
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            java.util.Date parsed = new java.text.SimpleDateFormat(patterns[i], java.util.Locale.US).parse(date, position);
            // parse stops at the first character it can't read, so the index check rejects a date
            // followed by other text.
            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }
        return null;
    }

    /** The page layout named "banner", "bannerinfos", "bannernonavbar", "classic" (or "GBArticleContentTemplateType" + Banner...) */
    public static SettingsConstants.ContentTemplateType getArticleContentTemplateType(String name) {
        // Prefix removed, then lower-cased: "GBArticleContentTemplateTypeBannerInfos" gives
        // "bannerinfos"; null or any other name gives UNKNOWN.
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
        // Always CLASSIC, whatever the section.
        return SettingsConstants.ContentTemplateType.CLASSIC;
    }

    // ===================================================================
    // HTML pages of the detail screens (events, places)

    public static boolean areStringValid(String... strings) {
        // With no strings, true.
        for (String s : strings) {
            if (!isStringValid(s)) {
                return false;
            }
        }
        return true;
    }

    /** The CSS declarations of a font: family, size in px, colour and alignment */
    public static String fontCss(String fontType, int size, int color, String align) {
        // Locale.ROOT keeps the size in ASCII digits whatever the device's language.
        return String.format(java.util.Locale.ROOT, "font-family: '%s'; font-size: %dpx; color: %s; text-align: %s;",
                fontType, size, com.obvizo.v2.core.common.utils.ui.UiUtils.colorForCss(color), align);
    }

    /** The @font-face rule of a font at an absolute url; "" without url */
    public static String fontFaceCss(String fontType, String absUrl) {
        return isStringValid(absUrl) ? String.format("@font-face { font-family: '%s'; src: url('%s'); }", fontType, absUrl) : "";
    }

    public static String getLTRBlockquoteFormat() {
        return "margin: 0; padding-left: 10px; border-left: 3px solid #CCCCCC;";
    }

    public static String getRTLBlockquoteFormat() {
        return "margin: 0; padding-right: 10px; border-right: 3px solid #CCCCCC;";
    }

    /** Each iframe in a div of class "iframe", which the page's width bounds */
    public static String encapsulateIframes(String html) {
        // (?s) lets an iframe span lines, and the lazy match stops at its own closing tag, so each
        // iframe gets its own div.
        return html.replaceAll("(?s)(<iframe.*?</iframe>)", "<div class=\"iframe\">$1</div>");
    }

    /** Fits the page's iframes to its width, keeping their ratio */
    public static void handleDetailIframes(android.webkit.WebView webView, String sectionId) {
        if (webView != null) {
            // Width and height come from the attributes, else the rendered size; 560x315 shown
            // 360px wide gets 202.5px high; a zero width keeps its height.
            webView.loadUrl("javascript:(function(){var f=document.getElementsByTagName('iframe');for(var i=0;i<f.length;i++){"
                    + "var w=f[i].width||f[i].offsetWidth,h=f[i].height||f[i].offsetHeight;f[i].style.width='100%';"
                    + "if(w>0){f[i].style.height=(f[i].offsetWidth*h/w)+'px';}}})()");
        }
    }

    /** Stops the podcasts' player service, before another player starts */
    public static void stopMusicService() {
        android.content.Context context = com.obvizo.v2.GBApplication.getAppContext();
        // By class name; stopping a service that isn't running does nothing.
        context.stopService(new android.content.Intent().setClassName(context, "com.obvizo.v2.core.common.music.MusicService"));
    }

    // Sounds

    /** A duration in milliseconds as [h:]mm:ss */
    public static String milliSecondsToTimer(long ms) {
        // Leftover milliseconds are dropped: 65000 gives "01:05", 3725000 "1:02:05".
        long s = ms / 1000;
        return s >= 3600 ? String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // Search

    /** Whether an app of the device handles the intent */
    public static boolean canResolveIntent(android.content.Intent intent) {
        return !com.obvizo.v2.GBApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    // Live radio

    /** The CSS declarations of a font, centred */
    public static String fontCss(String fontType, int size, int color) {
        return fontCss(fontType, size, color, "center");
    }
}
