/*
 * Reads each widget's settings from the "widgets" array of the global settings.
 * getGbsettingsWidgets finds the widget object whose "id" matches, and widget() follows a key path
 * inside it through Settings.get. Every getter then converts the value with one of Settings'
 * converters, passing a fallback value beside the path. Each call scans the array again from the
 * start, and the button and list getters build new objects on every call.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;
import android.view.Gravity;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings of the widgets: gbsettings.widgets[id].<key>, the getter's name spelling the path
 */
public class WidgetsSettings {

    /** The raw settings of the widget, or null */
    public static JSONObject getGbsettingsWidgets(String widgetId) {
        // optJSONArray gives null when "widgets" is missing or is not an array, and the loop
        // condition checks for that before reading the length.
        JSONArray widgets = Settings.getGbsettings().optJSONArray("widgets");
        for (int i = 0; widgets != null && i < widgets.length(); i++) {
            JSONObject w = widgets.optJSONObject(i);
            // The first widget with this id wins, and later entries with the same id are never
            // reached. A null widgetId matches nothing, since equals(null) is false.
            if (w != null && w.optString("id").equals(widgetId)) {
                return w;
            }
        }
        // Reached when there is no array or no widget with this id.
        return null;
    }

    /**
     * The varargs path walks nested keys from the widget object. For example, ("header",
     * "enabled") reads widgets[i].header.enabled.
     */
    private static Object widget(String widgetId, Object... path) {
        return Settings.get(getGbsettingsWidgets(widgetId), path);
    }

    /** The widget's kind: the loader that builds its items */
    public static String getGbsettingsWidgetsType(String widgetId) {
        return Settings.string(widget(widgetId, "type"), "");
    }

    /** The section whose items the widget shows */
    public static String getGbsettingsWidgetsSectionid(String widgetId) {
        return Settings.string(widget(widgetId, "sectionid"), null);
    }

    public static int getGbsettingsWidgetsNbitems(String widgetId) {
        // The item count falls back to 10.
        return Settings.integer(widget(widgetId, "nbitems"), 10);
    }

    public static boolean getGbsettingsWidgetsUndernavbar(String widgetId) {
        return Settings.bool(widget(widgetId, "undernavbar"), false);
    }

    public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) {
        // The header is off unless the settings turn it on, and loaders use this flag to choose
        // top borders and margins.
        return Settings.bool(widget(widgetId, "header", "enabled"), false);
    }

    public static String getGbsettingsWidgetsHeaderTitle(String widgetId) {
        return Settings.string(widget(widgetId, "header", "title"), "");
    }

    public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String widgetId) {
        // Header fonts fall back to black, as do list title fonts, while the une fonts below fall
        // back to white.
        return Settings.font(widget(widgetId, "header", "font"), Color.BLACK);
    }

    /** The infos line of a cell: a template of the item's [TAGS] */
    public static String getGbsettingsWidgetsInfoContentType(String widgetId) {
        return Settings.string(widget(widgetId, "infocontenttype"), "");
    }

    /** The text of a cell: a template of the item's [TAGS] */
    public static String getGbsettingsWidgetsTextcontenttype(String widgetId) {
        return Settings.string(widget(widgetId, "textcontenttype"), "");
    }

    public static boolean getGbsettingsWidgetsShowinfos(String widgetId) {
        // The infos, thumbnail and text toggles all fall back to true, so a cell shows each part
        // unless the settings turn it off.
        return Settings.bool(widget(widgetId, "showinfos"), true);
    }

    public static boolean getGbsettingsWidgetsShowthumb(String widgetId) {
        return Settings.bool(widget(widgetId, "showthumb"), true);
    }

    public static boolean getGbsettingsWidgetsShowtext(String widgetId) {
        return Settings.bool(widget(widgetId, "showtext"), true);
    }

    public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) {
        return Settings.bool(widget(widgetId, "enableauthoravatar"), false);
    }

    public static boolean getGbsettingsWidgetsDistancedisabled(String widgetId) {
        return Settings.bool(widget(widgetId, "distancedisabled"), false);
    }

    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "subtitlefont"), Color.DKGRAY);
    }

    public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) {
        return Settings.font(widget(widgetId, "textfont"), Color.DKGRAY);
    }

    public static GBSettingsFont getGbsettingsWidgetsDistancefont(String widgetId) {
        return Settings.font(widget(widgetId, "distancefont"), Color.GRAY);
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "unetitlefont"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String widgetId) {
        return Settings.fontOr(widget(widgetId, "unesubtitlefont"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String widgetId) {
        return Settings.font(widget(widgetId, "unetextfont"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "bannerminimal", "unetitlefont"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "bannerminimal", "unesubtitlefont"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String widgetId) {
        return Settings.font(widget(widgetId, "bannerminimal", "unetextfont"), Color.WHITE);
    }

    public static int getGbsettingsWidgetsPlayColor(String widgetId) {
        return Settings.color(widget(widgetId, "playcolor"), Color.WHITE);
    }

    public static int getGbsettingsWidgetsCellbackgroundcolor(String widgetId) {
        return Settings.color(widget(widgetId, "cellbackgroundcolor"), Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsBordercolor(String widgetId) {
        return Settings.color(widget(widgetId, "bordercolor"), Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsWidgetbackgroundcolor(String widgetId) {
        return Settings.color(widget(widgetId, "widgetbackgroundcolor"), Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) {
        return Settings.color(widget(widgetId, "separatorcolor"), Color.TRANSPARENT);
    }

    /** The effect over a cell's image (see UiUtils.generateEffectImageOverlay): 0 none, 1 opacity, 2 gradient */
    public static int getGbsettingsWidgetsEffectimage(String widgetId) {
        return Settings.integer(widget(widgetId, "effectimage"), 0);
    }

    public static int getGbsettingsWidgetsMarginTop(String widgetId, boolean inPixels) {
        // Stored in dp with a fallback of 8. Callers pass inPixels true to get the value through
        // UiUtils.convertDpToPixel, or false to get the dp count itself.
        int dp = Settings.integer(widget(widgetId, "margin", "top"), 8);
        return inPixels ? UiUtils.convertDpToPixel(dp) : dp;
    }

    public static int getGbsettingsWidgetsMarginBottom(String widgetId, boolean inPixels) {
        int dp = Settings.integer(widget(widgetId, "margin", "bottom"), 8);
        return inPixels ? UiUtils.convertDpToPixel(dp) : dp;
    }

    // ===================================================================
    // Navigation, search, social, newsletter and separator widgets

    /** The links of the widget, "items": [{"title", "subtitle", "link", "imageurl", "buttontext", "icon": {"imageurl", "colored"}, "iconcolor"}] */
    public static java.util.List<com.obvizo.v2.core.data.models.GBLinkNavigationElement> getGbsettingsWidgetsItems(String widgetId) {
        // A new list each call, so callers such as the loaders' subList never touch the settings
        // themselves.
        java.util.List<com.obvizo.v2.core.data.models.GBLinkNavigationElement> items = new java.util.ArrayList<>();
        Object array = widget(widgetId, "items");
        // When "items" is missing or is not an array, the condition fails at once and an empty
        // list comes back.
        for (int i = 0; array instanceof JSONArray && i < ((JSONArray) array).length(); i++) {
            items.add(new com.obvizo.v2.core.data.models.GBLinkNavigationElement(((JSONArray) array).optJSONObject(i)));
        }
        return items;
    }

    /** A button object of the widget {"title", "titlefont", "backgroundcolor", "backgroundcolorgradient", "uppercase", "display"}; null when absent */
    private static com.obvizo.v2.core.data.models.settings.GBSettingsButton button(String widgetId, String key) {
        // Returns null only when the lookup of the key yields null, and otherwise every field is
        // read through a converter with its own fallback.
        Object b = widget(widgetId, key);
        // The fallbacks are a null title, a white title font, a dark grey background, no uppercase
        // and displayed true.
        return b == null ? null : new com.obvizo.v2.core.data.models.settings.GBSettingsButton(Settings.string(Settings.get(b, "title"), null), Settings.font(Settings.get(b, "titlefont"), Color.WHITE),
                Settings.color(Settings.get(b, "backgroundcolor"), Color.DKGRAY), Settings.gradient(Settings.get(b, "backgroundcolorgradient")),
                Settings.bool(Settings.get(b, "uppercase"), false), Settings.bool(Settings.get(b, "display"), true));
    }

    public static com.obvizo.v2.core.data.models.settings.GBSettingsButton getGbsettingsWidgetsActionbutton(String widgetId) {
        // This getter and the two below share button(), so the three buttons read the same
        // sub-keys.
        return button(widgetId, "actionbutton");
    }

    public static com.obvizo.v2.core.data.models.settings.GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel2button(String widgetId) {
        return button(widgetId, "widgetsactionlevel2button");
    }

    public static com.obvizo.v2.core.data.models.settings.GBSettingsButton getGbsettingsWidgetsSubscribebutton(String widgetId) {
        return button(widgetId, "subscribebutton");
    }

    public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
        return Settings.color(widget(widgetId, "actionbuttoncolor"), Color.WHITE);
    }

    public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) {
        return Settings.color(widget(widgetId, "actionbuttonbackgroundcolor"), Color.DKGRAY);
    }

    public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) {
        return Settings.decimal(widget(widgetId, "actionbuttonbackgroundopacity"), 1f);
    }

    public static com.obvizo.v2.core.data.models.settings.GBSettingsGradient getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(String widgetId) {
        return Settings.gradient(widget(widgetId, "actionbuttonbackgroundcolorgradient"));
    }

    public static String getGbsettingsWidgetsActionbuttontext(String widgetId) {
        // The button text falls back to "OK" rather than an empty string.
        return Settings.string(widget(widgetId, "actionbuttontext"), "OK");
    }

    public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) {
        return Settings.decimal(widget(widgetId, "effectimageopacity"), 0.5f);
    }

    /** The gradient of the effect over the images; a disabled one when absent */
    public static com.obvizo.v2.core.data.models.settings.GBSettingsGradient getGbsettingsWidgetsEffectimagebackgroundcolorgradient(String widgetId) {
        com.obvizo.v2.core.data.models.settings.GBSettingsGradient gradient = Settings.gradient(widget(widgetId, "effectimagebackgroundcolorgradient"));
        // Callers always get a gradient object, with both colours transparent and the effect off
        // when nothing is set.
        return gradient != null ? gradient : new com.obvizo.v2.core.data.models.settings.GBSettingsGradient(false, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) {
        return Settings.bool(widget(widgetId, "spacingenabled"), true);
    }

    public static int getGbsettingsWidgetsIconColor(String widgetId) {
        return Settings.color(widget(widgetId, "iconcolor"), Color.DKGRAY);
    }

    public static String getGbsettingsWidgetsCellBackgroundImageUrl(String widgetId) {
        return Settings.string(widget(widgetId, "cellbackgroundimage", "imageurl"), null);
    }

    /** The alignment of the header's title, null when absent */
    public static WidgetsSettingsConstants.HorizontalAlign getGbsettingsWidgetsHeaderAlign(String widgetId) {
        try {
            // The value is upper-cased and then matched against the enum's constant names, so
            // "left" is looked up as "LEFT". An empty or unknown value makes valueOf throw, and
            // the catch turns that into null.
            return WidgetsSettingsConstants.HorizontalAlign.valueOf(Settings.string(widget(widgetId, "header", "align"), "").toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int getGbsettingsWidgetsHeaderSeparatorcolor(String widgetId) {
        // The header separator falls back to light grey, while the widget's own separator falls
        // back to transparent.
        return Settings.color(widget(widgetId, "header", "separatorcolor"), Color.LTGRAY);
    }

    public static int getGbsettingsWidgetsHeaderBackgroundcolor(String widgetId) {
        return Settings.color(widget(widgetId, "header", "backgroundcolor"), Color.TRANSPARENT);
    }

    public static float getGbsettingsWidgetsWidgetbackgroundopacity(String widgetId) {
        return Settings.decimal(widget(widgetId, "widgetbackgroundopacity"), 1f);
    }

    public static String getGbsettingsWidgetsPlaceholder(String widgetId) {
        return Settings.string(widget(widgetId, "placeholder"), "");
    }

    public static int getGbsettingsWidgetsFieldbordercolor(String widgetId) {
        return Settings.color(widget(widgetId, "fieldbordercolor"), Color.GRAY);
    }

    public static boolean getGbsettingsWidgetsTermsLinkEnabled(String widgetId) {
        return Settings.bool(widget(widgetId, "termslinkenabled"), false);
    }

    public static int getGbsettingsWidgetsLinkColor(String widgetId) {
        return Settings.color(widget(widgetId, "linkcolor"), Color.BLUE);
    }

    // Event, live, place and podcast widgets

    /** "hour": the badge of the day's events shows their hour; else their day and month */
    public static SettingsConstants.BulletDisplayType getGbsettingsWidgetsBulletdisplay(String widgetId) {
        // Compares the raw value, so anything but the exact string "hour", including a missing
        // key, gives DATE.
        return "hour".equals(widget(widgetId, "bulletdisplay")) ? SettingsConstants.BulletDisplayType.HOUR : SettingsConstants.BulletDisplayType.DATE;
    }

    /** The gravity of a cell's texts: "left", "center" or "right" ("contentalign") */
    public static int getGbsettingsWidgetsContentAlignGravity(String widgetId, int defaultGravity) {
        // Only the exact lowercase words match, and anything else returns the caller's
        // defaultGravity. All three matches keep TOP as the vertical gravity.
        switch (Settings.string(widget(widgetId, "contentalign"), "")) {
            case "left": return Gravity.TOP | Gravity.LEFT;
            case "center": return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case "right": return Gravity.TOP | Gravity.RIGHT;
            default: return defaultGravity;
        }
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "highlight", "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String widgetId) {
        return Settings.font(widget(widgetId, "highlight", "subtitlefont"), Color.DKGRAY);
    }

    public static int getGbsettingsWidgetsUneDateColor(String widgetId) {
        return Settings.color(widget(widgetId, "une", "datecolor"), Color.WHITE);
    }

    public static int getGbsettingsWidgetsUneDateBackgroundColor(String widgetId) {
        return Settings.color(widget(widgetId, "une", "datebackgroundcolor"), Color.TRANSPARENT);
    }

    public static int getGbsettingsWidgetsOverlayColor(String widgetId) {
        // Black at alpha 80 out of 255, an overlay of roughly 31 % opacity.
        return Settings.color(widget(widgetId, "overlaycolor"), Color.argb(80, 0, 0, 0));
    }

    /** The text of a live widget while the stream is off air */
    public static String getGbsettingsWidgetsLiveoffdescription(String widgetId) {
        return Settings.string(widget(widgetId, "liveoffdescription"), "");
    }

    /** The settings image shown for the song while on air, and the one shown off air */
    public static String getGbsettingsWidgetsLivedefaultthumb(String widgetId) {
        // Both live images fall back to an empty string rather than null.
        return Settings.string(widget(widgetId, "livedefaultthumb"), "");
    }

    public static String getGbsettingsWidgetsLiveoffbackgroundimage(String widgetId) {
        return Settings.string(widget(widgetId, "liveoffbackgroundimage"), "");
    }
}
