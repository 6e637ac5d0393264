/*
 * Reads every app setting from the JSON asset, parsed once into a static object that later calls
 * share. Getters follow a path with get, usually starting from the section entry that section
 * finds by id, or from login or a form field, then convert the leaf with string, integer, decimal,
 * bool, color, font or gradient, which return the caller's default when the value is missing or of
 * the wrong type. Enum settings go through valueOf with a fallback constant on unknown names, and
 * several font getters add a fallback font so they return no null.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, read from the JSON asset {@link #SETTINGS_FILE}.
 * Each getter's name spells the path of its value: getGbsettingsSectionsTitlefontColor(sectionId)
 * reads gbsettings.sections[id].titlefont.color. A getter returns a default when its key is absent.
 */
public class Settings {
    private static final String TAG = Settings.class.getSimpleName();
    public static final String SETTINGS_FILE = "settings.json";

    /**
     * The cached root; null until the first getGbsettings call and assigned only there, so later
     * changes to the asset are not seen while the class stays loaded.
     */
    private static JSONObject mSettings;

    /** The whole "gbsettings" object, loaded once from the assets */
    public static synchronized JSONObject getGbsettings() {
        // synchronized on the class, so two threads asking first get one parse; later calls only
        // read the cached object.
        if (mSettings == null) {
            try (InputStream is = GBApplication.getAppAssetManager().open(SETTINGS_FILE)) {
                // Only the gbsettings member of the file's root is kept, decoded as UTF-8; a root
                // without it throws and ends in the catch below.
                mSettings = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("gbsettings");
            } catch (Exception e) {
                // A missing file, bad JSON or a missing gbsettings key is logged once and replaced
                // by an empty object, so every getter then returns its default instead of
                // throwing.
                GBLog.e(TAG, "Settings can't be read", e);
                mSettings = new JSONObject();
            }
        }
        return mSettings;
    }

    // ===================================================================
    // Path helpers, for the other settings readers too

    /** Follows the path from the given object: a String is an object key, an Integer an array index */
    public static Object get(Object from, Object... path) {
        Object o = from;
        // Each step must match the container's type: a String key on an object, an Integer index
        // on an array; any mismatch, a null along the way included, ends with null. E.g. get(root,
        // "sections", 2, "id") reads the third section's id.
        for (Object key : path) {
            if (o instanceof JSONObject && key instanceof String) {
                // opt gives null for a missing key instead of throwing, and the next step then
                // ends the walk with null.
                o = ((JSONObject) o).opt((String) key);
            } else if (o instanceof JSONArray && key instanceof Integer) {
                // An index out of range gives null through opt, as does a negative one.
                o = ((JSONArray) o).opt((Integer) key);
            } else {
                return null;
            }
        }
        // JSON null becomes Java null, so a key set to null reads like a missing key; an empty
        // path returns the starting object itself.
        return o == JSONObject.NULL ? null : o;
    }

    /**
     * Scans the sections array on every call for the first entry whose "id" equals sectionId, then
     * follows the path inside it; a later section with the same id is never reached, and a null
     * sectionId matches none, since optString returns a string even for a missing id.
     */
    private static Object section(String sectionId, Object... path) {
        JSONObject section = null;
        JSONArray sections = getGbsettings().optJSONArray("sections");
        for (int i = 0; sections != null && i < sections.length(); i++) {
            JSONObject s = sections.optJSONObject(i);
            if (s != null && s.optString("id").equals(sectionId)) {
                section = s;
                break;
            }
        }
        // An unknown section id gives null, so each getter falls back to its default.
        return section == null ? null : get(section, path);
    }

    /**
     * Any non-null value is converted with toString, so the number 3 gives "3" and a JSON object
     * gives its JSON text.
     */
    public static String string(Object o, String def) {
        return o == null ? def : o.toString();
    }

    /**
     * Any JSON number is accepted and truncated, e.g. 12.7 gives 12; a string such as "12" is not
     * a Number and gives the default.
     */
    public static int integer(Object o, int def) {
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    /**
     * Integers are widened, e.g. 1 gives 1.0f; strings give the default, and no range is enforced.
     */
    public static float decimal(Object o, float def) {
        return o instanceof Number ? ((Number) o).floatValue() : def;
    }

    /**
     * Only a real JSON boolean counts; the string "true" or the number 1 gives the default.
     */
    public static boolean bool(Object o, boolean def) {
        return o instanceof Boolean ? (Boolean) o : def;
    }

    /** A colour written "#RRGGBB" or "#AARRGGBB" */
    public static int color(Object o, int def) {
        try {
            // The text goes to Color.parseColor; a malformed value makes it throw one of the
            // caught exceptions and the default is returned, and a non-string value is parsed from
            // its text.
            return o == null ? def : Color.parseColor(o.toString());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return def;
        }
    }

    /** A font object {"color", "selectedcolor", "size", "url"}; null when absent */
    public static GBSettingsFont font(Object o, int defaultColor) {
        if (!(o instanceof JSONObject)) {
            return null;
        }
        // The selected colour defaults to the resolved normal colour, so a font object with only
        // "color" uses that colour in both states; a missing size gives 0 and a missing url null.
        int color = color(get(o, "color"), defaultColor);
        return new GBSettingsFont(color, color(get(o, "selectedcolor"), color), integer(get(o, "size"), 0), string(get(o, "url"), null));
    }

    /** A gradient object {"enabled", "startcolor", "endcolor"}; null when absent */
    public static GBSettingsGradient gradient(Object o) {
        if (!(o instanceof JSONObject)) {
            return null;
        }
        // Once the object exists, enabled defaults to true and both colours to white, so an empty
        // gradient object gives an enabled white-to-white gradient.
        return new GBSettingsGradient(bool(get(o, "enabled"), true), color(get(o, "startcolor"), Color.WHITE), color(get(o, "endcolor"), Color.WHITE));
    }

    /**
     * One side of the section's margin, read in dp and converted through UiUtils only when
     * inPixels is set; a missing side gives 0 either way.
     */
    private static int margin(String sectionId, String side, boolean inPixels) {
        int dp = integer(section(sectionId, "margin", side), 0);
        return inPixels ? UiUtils.convertDpToPixel(dp) : dp;
    }

    // ===================================================================
    // General

    public static SettingsConstants.ButtonStyle getGbsettingsButtonstyle() {
        // The stored name must match a constant exactly, case included, as it is not upper-cased
        // here; an unknown name falls back to SQUARE_NORMAL.
        try {
            return SettingsConstants.ButtonStyle.valueOf(string(get(getGbsettings(), "buttonstyle"), "SQUARE_NORMAL"));
        } catch (IllegalArgumentException e) {
            return SettingsConstants.ButtonStyle.SQUARE_NORMAL;
        }
    }

    /** The button of a level (1: main, 2: secondary, 3: link) {"title", "titlefont", "backgroundcolor", "backgroundcolorgradient", "uppercase", "display"} */
    public static GBSettingsButton getGbsettingsButtonLevelObject(int level) {
        // The key is built from the level, e.g. level 2 reads button.level2; a missing level still
        // yields a button, built from the defaults, since each get on null returns null.
        Object b = get(getGbsettings(), "button", "level" + level);
        // Level 1 defaults to a white title on dark grey, other levels to a black title on
        // transparent; the title, font and gradient are null when absent, uppercase defaults to
        // false and display to true.
        return new GBSettingsButton(string(get(b, "title"), null), font(get(b, "titlefont"), level == 1 ? Color.WHITE : Color.BLACK),
                color(get(b, "backgroundcolor"), level == 1 ? Color.DKGRAY : Color.TRANSPARENT), gradient(get(b, "backgroundcolorgradient")),
                bool(get(b, "uppercase"), false), bool(get(b, "display"), true));
    }

    /** A text of the app in the settings' language */
    public static String getGbsettingsLanguages(String key, String defaultText) {
        // The text stored under languages.key, or defaultText when that key is missing.
        return string(get(getGbsettings(), "languages", key), defaultText);
    }

    // ===================================================================
    // Sections

    public static int getGbsettingsSectionsCount() {
        // 0 when sections is missing or not an array.
        JSONArray sections = getGbsettings().optJSONArray("sections");
        return sections == null ? 0 : sections.length();
    }

    public static String getGbsettingsSectionsId(int index) {
        // Reads the entry at that index directly instead of searching by id; null when the index
        // is out of range or the entry has no id.
        return string(get(getGbsettings(), "sections", index, "id"), null);
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        // An unknown section, or one without the key, gives an empty title, as the type and
        // template getters below do; the content url getter gives null instead.
        return string(section(sectionId, "title"), "");
    }

    public static String getGbsettingsSectionsType(String sectionId) {
        return string(section(sectionId, "type"), "");
    }

    public static String getGbsettingsSectionsTemplate(String sectionId) {
        return string(section(sectionId, "template"), "");
    }

    /** The url of the section's items, relative to the backend address or absolute */
    public static String getGbsettingsSectionsContenturl(String sectionId) {
        return string(section(sectionId, "contenturl"), null);
    }

    /** The ids of the widgets a page of widgets shows, in order */
    public static java.util.List<String> getGbsettingsSectionsWidgets(String sectionId) {
        // Each entry is read with optString, so a non-string entry gives its text; a missing or
        // non-array value gives an empty list, never null, and duplicate ids are kept.
        java.util.List<String> ids = new java.util.ArrayList<>();
        Object widgets = section(sectionId, "widgets");
        for (int i = 0; widgets instanceof JSONArray && i < ((JSONArray) widgets).length(); i++) {
            ids.add(((JSONArray) widgets).optString(i));
        }
        return ids;
    }

    public static SettingsConstants.Service getGbsettingsSectionsService(String sectionId) {
        try {
            // Upper-cased before valueOf, so "podcast" matches PODCAST; a missing or unknown name
            // falls back to PODCAST.
            return SettingsConstants.Service.valueOf(string(section(sectionId, "service"), "podcast").toUpperCase());
        } catch (IllegalArgumentException e) {
            return SettingsConstants.Service.PODCAST;
        }
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) {
        // The four margin getters share margin(): a side that is absent gives 0, and with inPixels
        // false a value of 8 comes back as 8 dp.
        return margin(sectionId, "left", inPixels);
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) {
        return margin(sectionId, "top", inPixels);
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) {
        return margin(sectionId, "right", inPixels);
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) {
        return margin(sectionId, "bottom", inPixels);
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        // White navbar with a black title and black icons when the section sets none.
        return color(section(sectionId, "navbar", "backgroundcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionsNavbarTitlefontColor(String sectionId) {
        return color(section(sectionId, "navbar", "titlefont", "color"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
        // Goes through fontOr, so it is never null: a missing titlefont gives a black font of size
        // 0 without url.
        return fontOr(section(sectionId, "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) {
        // Same fallback as the title font, in dark grey.
        return fontOr(section(sectionId, "subtitlefont"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionsCellbackgroundcolor(String sectionId) {
        // White cells unless the section sets a colour.
        return color(section(sectionId, "cellbackgroundcolor"), Color.WHITE);
    }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        // Only a JSON boolean true turns right-to-left on; a missing key gives false.
        return bool(section(sectionId, "isrtl"), false);
    }

    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return color(section(sectionId, "navbar", "buttoniconcolor"), Color.BLACK);
    }

    public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
        // The separate title font getters read single keys of the same titlefont object that
        // getGbsettingsSectionsTitlefont reads whole.
        return string(section(sectionId, "titlefont", "url"), null);
    }

    public static int getGbsettingsSectionsTitlefontSize(String sectionId) {
        // 20 when unset, while getGbsettingsSectionsTitlefont gives size 0 in that case.
        return integer(section(sectionId, "titlefont", "size"), 20);
    }

    public static int getGbsettingsSectionsTitlefontColor(String sectionId) {
        return color(section(sectionId, "titlefont", "color"), Color.BLACK);
    }

    public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) {
        return string(section(sectionId, "subtitlefont", "url"), null);
    }

    public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) {
        // 14 when unset, while getGbsettingsSectionsSubtitlefont gives size 0 in that case.
        return integer(section(sectionId, "subtitlefont", "size"), 14);
    }

    public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
        return color(section(sectionId, "subtitlefont", "color"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
        // White list background unless the section sets a colour.
        return color(section(sectionId, "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
        // 1 when unset; the value is returned as read, with no range check.
        return decimal(section(sectionId, "listbackgroundopacity"), 1f);
    }

    public static int getGbsettingsSectionsBordercolor(String sectionId) {
        // Transparent by default, so borders show no colour unless one is set.
        return color(section(sectionId, "bordercolor"), Color.TRANSPARENT);
    }

    public static String getGbsettingsSectionsLogoImageurl(String sectionId) {
        // null when the section has no logo or the logo has no image url.
        return string(section(sectionId, "logo", "imageurl"), null);
    }

    public static float getGbsettingsSectionLogoCornerRadius(String sectionId) {
        // 0 when unset.
        return decimal(section(sectionId, "logo", "cornerradius"), 0f);
    }

    public static boolean getGbsettingsSectionShowLogo(String sectionId) {
        // Shown unless the section sets showlogo to false.
        return bool(section(sectionId, "showlogo"), true);
    }

    public static String getGbsettingsSectionsContenttitle(String sectionId) {
        return string(section(sectionId, "contenttitle"), "");
    }

    public static String getGbsettingsSectionsContentsubtitle(String sectionId) {
        return string(section(sectionId, "contentsubtitle"), "");
    }

    // Links of a contact section

    public static int getGbsettingsSectionsLinksCount(String sectionId) {
        // 0 unless links is an array.
        Object links = section(sectionId, "links");
        return links instanceof JSONArray ? ((JSONArray) links).length() : 0;
    }

    public static String getGbsettingsSectionsLinksTitle(String sectionId, int index) {
        // An index past the end, or a link without title, gives an empty string; the link getter
        // below behaves the same.
        return string(section(sectionId, "links", index, "title"), "");
    }

    public static String getGbsettingsSectionsLinksLink(String sectionId, int index) {
        return string(section(sectionId, "links", index, "link"), "");
    }

    public static String getGbsettingsSectionsLinksIconImageurl(String sectionId, int index) {
        // null when the link has no icon image url.
        return string(section(sectionId, "links", index, "icon", "imageurl"), null);
    }

    // Template tokens: the style of each template ("typelist", "typebutton")

    public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String template) {
        // Keyed by the template name, e.g. template "typelist" reads
        // templatetoken.typelist.separatorcolor; light grey when unset.
        return color(section(sectionId, "templatetoken", template, "separatorcolor"), Color.LTGRAY);
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(String sectionId, String template, int index) {
        // The index picks an entry of the template's buttons array; a missing entry or colour
        // gives white, and the icon colour below black.
        return color(section(sectionId, "templatetoken", template, "buttons", index, "cellbackgroundcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsIconcolor(String sectionId, String template, int index) {
        return color(section(sectionId, "templatetoken", template, "buttons", index, "iconcolor"), Color.BLACK);
    }

    public static String getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(String sectionId, String template, int index) {
        // null when the button has no text font url.
        return string(section(sectionId, "templatetoken", template, "buttons", index, "textfont", "url"), null);
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontSize(String sectionId, String template, int index) {
        // 0 when unset, the same size fallback as font().
        return integer(section(sectionId, "templatetoken", template, "buttons", index, "textfont", "size"), 0);
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontColor(String sectionId, String template, int index) {
        return color(section(sectionId, "templatetoken", template, "buttons", index, "textfont", "color"), Color.BLACK);
    }

    // ===================================================================
    // Images of the settings, by id, with their focal point (0..1 on each axis)

    public static String getGbsettingsImagesUrl(String imageId) {
        // Images are looked up by id as a key of the top-level images object, not inside a
        // section.
        return string(get(getGbsettings(), "images", imageId, "url"), null);
    }

    public static float getGbsettingsImagesFocalpointX(String imageId) {
        // 0.5 on each axis when the image or its focal point is missing; values are returned as
        // read, not clamped to 0..1.
        return decimal(get(getGbsettings(), "images", imageId, "focalpoint", "x"), 0.5f);
    }

    public static float getGbsettingsImagesFocalpointY(String imageId) {
        return decimal(get(getGbsettings(), "images", imageId, "focalpoint", "y"), 0.5f);
    }

    // ===================================================================
    // Twitter

    public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId) {
        // Shown unless the section sets it to false.
        return bool(section(sectionId, "showbannerbackgroundimage"), true);
    }

    /**
     * White unless the section sets a colour.
     */
    public static int getGbsettingsSectionsBannerBackgroundColor(String sectionId) {
        return color(section(sectionId, "bannerbackgroundcolor"), Color.WHITE);
    }

    public static SettingsConstants.EffectImage getGbsettingsSectionsEffectImage(String sectionId) {
        try {
            // Upper-cased before valueOf; a missing or unknown name gives NONE.
            return SettingsConstants.EffectImage.valueOf(string(section(sectionId, "effectimage"), "NONE").toUpperCase());
        } catch (IllegalArgumentException e) {
            return SettingsConstants.EffectImage.NONE;
        }
    }

    public static boolean getGbsettingsSectionsBlurEnabled(String sectionId) {
        // Off unless the section sets it to true.
        return bool(section(sectionId, "blurenabled"), false);
    }

    public static boolean getGbsettingsSectionsShowprofilepic(String sectionId) {
        return bool(section(sectionId, "showprofilepic"), true);
    }

    /** The corner radius of the pictures, a ratio (1 = a circle); -1 when unset */
    public static float getGbsettingsSectionsCornerRadius(String sectionId) {
        return decimal(section(sectionId, "cornerradius"), -1f);
    }

    public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) {
        return string(section(sectionId, "twittericon", "image", "imageurl"), null);
    }

    public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) {
        // The default is parsed from a fixed hex string on each call and used only when the
        // section's colour is missing or unparsable; the follow button's background below uses the
        // same one.
        return color(section(sectionId, "twittericon", "normalcolor"), Color.parseColor("#1DA1F2"));
    }

    public static int getGbsettingsSectionsFollowbuttonBackgroundcolor(String sectionId) {
        return color(section(sectionId, "followbutton", "backgroundcolor"), Color.parseColor("#1DA1F2"));
    }

    public static int getGbsettingsSectionsFollowbuttonTextcolor(String sectionId) {
        return color(section(sectionId, "followbutton", "textcolor"), Color.WHITE);
    }
    // Forms: a form section's style, its "fields" [{"id", "type", "required", ...}] and where it is sent

    private static Object field(String sectionId, String fieldId, String... path) {
        // Scans the section's fields for the first whose id equals fieldId, then follows path
        // inside it; an unknown field, or fields that are not an array, give null. fieldId must
        // not be null, since equals is called on it.
        Object fields = section(sectionId, "fields");
        for (int i = 0; fields instanceof JSONArray && i < ((JSONArray) fields).length(); i++) {
            Object f = ((JSONArray) fields).opt(i);
            if (fieldId.equals(string(get(f, "id"), null))) {
                // The String varargs are passed as the Object array of get, so each step is read
                // as an object key.
                return get(f, (Object[]) path);
            }
        }
        return null;
    }

    private static String[] strings(Object o) {
        // Converts a JSON array to strings with optString, so numbers become text; anything that
        // is not an array gives an empty array, never null.
        String[] a = new String[o instanceof JSONArray ? ((JSONArray) o).length() : 0];
        for (int i = 0; i < a.length; i++) {
            a[i] = ((JSONArray) o).optString(i);
        }
        return a;
    }

    public static String[] getGbsettingsSectionsFieldsIds(String sectionId) {
        Object fields = section(sectionId, "fields");
        // A field without id gets its index as id, e.g. the third field without one gets "2".
        String[] ids = new String[fields instanceof JSONArray ? ((JSONArray) fields).length() : 0];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = string(get(fields, i, "id"), String.valueOf(i));
        }
        return ids;
    }

    /** The url the form's data is posted to, relative to the backend address or absolute */
    public static String getGbsettingsSectionsPosturl(String sectionId) {
        return string(section(sectionId, "posturl"), null);
    }

    public static String getGbsettingsSectionsSubmitbuttontext(String sectionId) {
        // "Send" when the section sets no button text.
        return string(section(sectionId, "submitbuttontext"), "Send");
    }

    public static int getGbsettingsSectionsSubmitbuttonbackgroundcolor(String sectionId) {
        // Dark grey unless the section sets a colour.
        return color(section(sectionId, "submitbuttonbackgroundcolor"), Color.DKGRAY);
    }

    public static GBSettingsFont getGbsettingsSectionsSubmitbuttontextfont(String sectionId) {
        GBSettingsFont font = font(section(sectionId, "submitbuttontextfont"), Color.WHITE);
        // Never null: a missing font becomes white, size 0, without url.
        return font != null ? font : new GBSettingsFont(Color.WHITE, Color.WHITE, 0, null);
    }

    public static GBSettingsGradient getGbsettingsSectionsSubmitbuttonbackgroundcolorgradient(String sectionId) {
        // null when the gradient object is absent, unlike the login gradients.
        return gradient(section(sectionId, "submitbuttonbackgroundcolorgradient"));
    }

    public static int getGbsettingsSectionsTextfontColor(String sectionId) {
        // Black unless the section sets a text colour.
        return color(section(sectionId, "textfont", "color"), Color.BLACK);
    }

    public static int getGbsettingsSectionsTextfontSize(String sectionId) {
        // 16 when unset.
        return integer(section(sectionId, "textfont", "size"), 16);
    }

    public static String getGbsettingsSectionsTextfontUrl(String sectionId) {
        return string(section(sectionId, "textfont", "url"), null);
    }

    public static int getGbsettingsSectionsFieldoncolor(String sectionId) {
        // Dark grey for an active field and grey for an inactive one, unless the section sets
        // them.
        return color(section(sectionId, "fieldoncolor"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionsFieldoffcolor(String sectionId) {
        return color(section(sectionId, "fieldoffcolor"), Color.GRAY);
    }

    public static int getGbsettingsSectionsFieldbackgroundcolor(String sectionId) {
        return color(section(sectionId, "fieldbackgroundcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionsFieldbordercolor(String sectionId) {
        // Light grey unless the section sets a border colour.
        return color(section(sectionId, "fieldbordercolor"), Color.LTGRAY);
    }

    public static boolean getGbsettingsSectionsFieldrounded(String sectionId) {
        // Square fields unless fieldrounded is a JSON true.
        return bool(section(sectionId, "fieldrounded"), false);
    }

    /** mail, name, website, number, phone, paragraph, single_line, price, date, time, dropdown, radio, checkboxes, file or break */
    public static String getGbsettingsSectionsFieldsType(String sectionId, String fieldId) {
        // A field without type, or a field id not found, is treated as single_line.
        return string(field(sectionId, fieldId, "type"), "single_line");
    }

    public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, String fieldId) {
        // false for a field without the key or an unknown field.
        return bool(field(sectionId, fieldId, "required"), false);
    }

    /** The placeholder, marked with " *" when the field is required */
    public static String getGbsettingsSectionsFieldsPlaceholder(String sectionId, String fieldId, boolean required) {
        String p = string(field(sectionId, fieldId, "placeholder"), "");
        // Only a non-empty placeholder gets the mark, e.g. "Name" with required true gives "Name
        // *"; the required flag is the caller's, not read here.
        return required && !p.isEmpty() ? p + " *" : p;
    }

    public static boolean getGbsettingsSectionsFieldsPlaceholderontop(String sectionId, String fieldId) {
        // false when unset.
        return bool(field(sectionId, fieldId, "placeholderontop"), false);
    }

    public static String getGbsettingsSectionsFieldsInstructions(String sectionId, String fieldId) {
        return string(field(sectionId, fieldId, "instructions"), null);
    }

    public static String getGbsettingsSectionsFieldsTitle(String sectionId, String fieldId) {
        return string(field(sectionId, fieldId, "title"), null);
    }

    public static String getGbsettingsSectionsFieldsSubtitle(String sectionId, String fieldId) {
        return string(field(sectionId, fieldId, "subtitle"), null);
    }

    public static String getGbsettingsSectionsFieldsCurrencyglyph(String sectionId, String fieldId) {
        // "$" when the field sets no glyph.
        return string(field(sectionId, fieldId, "currencyglyph"), "$");
    }

    /** yyyy-MM-dd */
    public static String getGbsettingsSectionsFieldsDefaultdate(String sectionId, String fieldId) {
        return string(field(sectionId, fieldId, "defaultdate"), null);
    }

    /** In the format of Languages.getGB_DATEHOUR() */
    public static String getGbsettingsSectionsFieldsDefaulttime(String sectionId, String fieldId) {
        return string(field(sectionId, fieldId, "defaulttime"), null);
    }

    public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, String fieldId) {
        // An empty array when the field has no choices array.
        return strings(field(sectionId, fieldId, "choices"));
    }

    /** The index of the chosen choice, -1 for none */
    public static int getGbsettingsSectionsFieldsDefaultchoice(String sectionId, String fieldId) {
        // Read as a number, so a defaultchoice stored as an array, as the array getter below
        // expects, gives -1 here.
        return integer(field(sectionId, fieldId, "defaultchoice"), -1);
    }

    /** By choice index, "1" for a checked choice */
    public static String[] getGbsettingsSectionsFieldsDefaultchoiceAsArray(String sectionId, String fieldId) {
        // The same key read as an array; a plain number there gives an empty array.
        return strings(field(sectionId, fieldId, "defaultchoice"));
    }

    public static boolean getGbsettingsSectionsFieldsRandomchoices(String sectionId, String fieldId) {
        // false when unset.
        return bool(field(sectionId, fieldId, "randomchoices"), false);
    }

    public static int getGbsettingsSectionsFieldsFieldtextfontColor(String sectionId, String fieldId, int defaultColor) {
        // The caller supplies each default, so a field without its own text font falls back to
        // whatever colour, size or url the caller passes.
        return color(field(sectionId, fieldId, "fieldtextfont", "color"), defaultColor);
    }

    public static int getGbsettingsSectionsFieldsFieldtextfontSize(String sectionId, String fieldId, int defaultSize) {
        return integer(field(sectionId, fieldId, "fieldtextfont", "size"), defaultSize);
    }

    public static String getGbsettingsSectionFieldsFieldtextfontUrl(String sectionId, String fieldId, String defaultUrl) {
        return string(field(sectionId, fieldId, "fieldtextfont", "url"), defaultUrl);
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsSendbuttontextfont(String sectionId, String fieldId) {
        GBSettingsFont font = font(field(sectionId, fieldId, "sendbuttontextfont"), Color.WHITE);
        // Never null: a missing font becomes white, size 0, without url.
        return font != null ? font : new GBSettingsFont(Color.WHITE, Color.WHITE, 0, null);
    }

    public static int getGbsettingsSectionsFieldsSendbuttonbackgroundcolor(String sectionId, String fieldId) {
        // Dark grey unless the field sets a colour.
        return color(field(sectionId, fieldId, "sendbuttonbackgroundcolor"), Color.DKGRAY);
    }

    public static String getGbsettingsSectionsFieldsSendbuttontext(String sectionId, String fieldId) {
        // "Choose a file" when the field sets no button text.
        return string(field(sectionId, fieldId, "sendbuttontext"), "Choose a file");
    }

    public static SettingsConstants.FormsFieldFileType getGbsettingsSectionsFieldsFiletype(String sectionId, String fieldId) {
        try {
            // Upper-cased before valueOf; a missing or unknown type gives PHOTO.
            return SettingsConstants.FormsFieldFileType.valueOf(string(field(sectionId, fieldId, "filetype"), "PHOTO").toUpperCase());
        } catch (IllegalArgumentException e) {
            return SettingsConstants.FormsFieldFileType.PHOTO;
        }
    }

    // Users: the login wall (gbsettings.login), the restriction of the app, the profile section

    private static Object login(String key) {
        // Reads a direct key of gbsettings.login; a missing login object gives null for every key.
        return get(getGbsettings(), "login", key);
    }

    private static GBSettingsFont loginFont(String key, int defaultColor) {
        GBSettingsFont font = font(login(key), defaultColor);
        // Never null: a missing font object gives one in the default colour, size 0, without url.
        return font != null ? font : new GBSettingsFont(defaultColor, defaultColor, 0, null);
    }

    /** The gradient, or a disabled one when absent */
    private static GBSettingsGradient loginGradient(Object o) {
        GBSettingsGradient gradient = gradient(o);
        // A missing gradient becomes a disabled one with both colours 0, so login callers never
        // get null here.
        return gradient != null ? gradient : new GBSettingsGradient(false, 0, 0);
    }

    /** The app shows the login wall before any section */
    public static boolean getGbsettingsIsrestricted() {
        return bool(get(getGbsettings(), "isrestricted"), false);
    }

    /** "long" or "short" */
    public static String getGbsettingsLoginTemplate() {
        return string(login("template"), "long");
    }

    public static boolean getGbsettingsLoginSkipenabled() {
        // Skip is off unless set to true.
        return bool(login("skipenabled"), false);
    }

    public static boolean getGbsettingsLoginSignupenabled() {
        // Sign-up is on unless set to false.
        return bool(login("signupenabled"), true);
    }

    public static boolean getGbsettingsLoginApplesigninenabled() {
        // Off unless set to true.
        return bool(login("applesigninenabled"), false);
    }

    public static SettingsConstants.AppleButtonStyle getGbsettingsLoginApplebuttonstyle() {
        // Only the exact string "LIGHT" picks LIGHT; lower case, any other value or a missing key
        // gives DARK, since equals on anything else is false.
        return "LIGHT".equals(login("applebuttonstyle")) ? SettingsConstants.AppleButtonStyle.LIGHT : SettingsConstants.AppleButtonStyle.DARK;
    }

    public static String getGbsettingsLoginTerms() {
        // null when the login object has no terms.
        return string(login("terms"), null);
    }

    public static String getGbsettingsLoginTitle() {
        // null when unset.
        return string(login("title"), null);
    }

    public static GBSettingsFont getGbsettingsLoginTitlefont() {
        // Never null: black when the login sets no title font.
        return loginFont("titlefont", Color.BLACK);
    }

    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
        // colorgradient lives inside the titlefont object; get on a missing titlefont returns
        // null, which gives the disabled gradient.
        return loginGradient(get(login("titlefont"), "colorgradient"));
    }

    public static String getGbsettingsLoginBaseline() {
        return string(login("baseline"), null);
    }

    public static int getGbsettingsLoginBaselinefontSize() {
        // 16 when unset; the colour below defaults to dark grey.
        return integer(get(login("baselinefont"), "size"), 16);
    }

    public static int getGbsettingsLoginBaselinefontColor() {
        return color(get(login("baselinefont"), "color"), Color.DKGRAY);
    }

    public static String getGbsettingsLoginBaselinefontUrl() {
        // null when the baseline font has no url.
        return string(get(login("baselinefont"), "url"), null);
    }

    public static int getGbsettingsLoginTextfontColor() {
        // Dark grey unless the login sets a text colour.
        return color(get(login("textfont"), "color"), Color.DKGRAY);
    }

    public static String getGbsettingsLoginLogoImageurl() {
        // null when the login has no logo image.
        return string(get(login("logo"), "imageurl"), null);
    }

    public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
        // null when the login has no effect background image.
        return string(get(login("effectbackgroundimage"), "imageurl"), null);
    }

    public static int getGbsettingsLoginBackgroundcolor() {
        // 0 when unset, the fully transparent colour value.
        return color(login("backgroundcolor"), 0);
    }

    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() {
        return loginGradient(login("backgroundcolorgradient"));
    }

    public static String getGbsettingsLoginLoginbuttontext(String defaultText) {
        // The caller's default when the login sets no button text.
        return string(login("loginbuttontext"), defaultText);
    }

    public static int getGbsettingsLoginLoginbuttonbackgroundcolor() {
        // Dark grey unless set; the sign-in button below defaults to grey.
        return color(login("loginbuttonbackgroundcolor"), Color.DKGRAY);
    }

    public static float getGbsettingsLoginLoginbuttonbackgroundopacity() {
        // The int 1 is widened, so an unset opacity gives 1.0f; values are not clamped.
        return decimal(login("loginbuttonbackgroundopacity"), 1);
    }

    public static GBSettingsGradient getGbsettingsLoginLoginbuttonbackgroundcolorgradient() {
        // A disabled gradient when absent.
        return loginGradient(login("loginbuttonbackgroundcolorgradient"));
    }

    public static GBSettingsFont getGbsettingsLoginLoginButtontextfont() {
        // Never null: white when unset.
        return loginFont("loginbuttontextfont", Color.WHITE);
    }

    public static String getGbsettingsLoginSigninbuttontext(String defaultText) {
        return string(login("signinbuttontext"), defaultText);
    }

    public static int getGbsettingsLoginSigninbuttonbackgroundcolor() {
        // Grey unless the login sets a colour.
        return color(login("signinbuttonbackgroundcolor"), Color.GRAY);
    }

    public static float getGbsettingsLoginSigninbuttonbackgroundopacity() {
        // 1.0f when unset, with no range check.
        return decimal(login("signinbuttonbackgroundopacity"), 1);
    }

    public static GBSettingsGradient getGbsettingsLoginSiginbuttonbackgroundcolorgradient() {
        // A disabled gradient when absent, like the other login gradients.
        return loginGradient(login("signinbuttonbackgroundcolorgradient"));
    }

    public static GBSettingsFont getGbsettingsLoginSigninButtontextfont() {
        // Never null: white when unset.
        return loginFont("signinbuttontextfont", Color.WHITE);
    }

    public static int getGbsettingsLoginSkipbuttonbackgroundcolor() {
        // Transparent unless set, so the skip button shows no background by default.
        return color(login("skipbuttonbackgroundcolor"), Color.TRANSPARENT);
    }

    public static GBSettingsFont getGbsettingsLoginSkipButtontextfont() {
        // Never null: dark grey when unset.
        return loginFont("skipbuttontextfont", Color.DKGRAY);
    }

    /** Modules of the app, by name ("chat", ...) */
    public static boolean isModulePresent(SettingsConstants.ModuleType module) {
        JSONArray modules = getGbsettings().optJSONArray("modules");
        // Looks for the module's lower-cased enum name with its quotes in the array's JSON text,
        // e.g. CHAT looks for "chat", so a string equal to that name at any depth of the array
        // matches.
        return modules != null && modules.toString().contains("\"" + module.name().toLowerCase() + "\"");
    }

    public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) {
        // null when the section has no background image.
        return string(section(sectionId, "backgroundimage", "imageurl"), null);
    }

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) {
        // White unless the section sets a colour.
        return color(section(sectionId, "backgroundcolor"), Color.WHITE);
    }

    public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String sectionId) {
        // null when the gradient object is absent.
        return gradient(section(sectionId, "backgroundcolorgradient"));
    }

    public static int getGbsettingsSectionsOverlaycolor(String sectionId) {
        // Transparent unless the section sets an overlay colour.
        return color(section(sectionId, "overlaycolor"), Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsInfosfontSize(String sectionId) {
        // 16 when unset; getGbsettingsSectionsInfosfont reads the same infosfont object whole.
        return integer(section(sectionId, "infosfont", "size"), 16);
    }

    public static boolean getGbsettingsSectionsDisableunsubscribe(String sectionId) {
        // Off unless set to true.
        return bool(section(sectionId, "disableunsubscribe"), false);
    }

    // Couponing: a couponing section's list, its detail ("detail", "detail.minimal"), the minimal list ("minimal"),
    // the saved coupons ("saved") and the history ("historical"); fonts are never null

    private static GBSettingsFont couponFont(String sectionId, int defaultColor, Object... path) {
        // The path is relative to the section, e.g. ("detail", "minimal", "titlefont"); a missing
        // font gives one in defaultColor, size 0, without url, so the result is never null.
        GBSettingsFont font = font(section(sectionId, path), defaultColor);
        return font != null ? font : new GBSettingsFont(defaultColor, defaultColor, 0, null);
    }

    public static GBSettingsFont getGbsettingsSectionsDetailTitleFont(String sectionId) {
        // Detail fonts default to a black title, a dark grey subtitle and grey infos, the same
        // three defaults as the coupon lists below.
        return couponFont(sectionId, Color.BLACK, "detail", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "detail", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "detail", "infosfont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalTitleFont(String sectionId) {
        // The minimal detail reads detail.minimal, nested inside the detail object.
        return couponFont(sectionId, Color.BLACK, "detail", "minimal", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "detail", "minimal", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "detail", "minimal", "infosfont");
    }

    public static int getGbsettingsSectionsDetailMinimalListbackgroundColor(String sectionId) {
        // White unless the minimal detail sets a colour.
        return color(section(sectionId, "detail", "minimal", "listbackgroundcolor"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsSectionsSavedTitleFont(String sectionId) {
        // Saved coupons read the saved object, with the same defaults as the detail.
        return couponFont(sectionId, Color.BLACK, "saved", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsSavedSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "saved", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsSavedInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "saved", "infosfont");
    }

    public static int getGbsettingsSectionsSavedListbackgroundColor(String sectionId) {
        // White unless set.
        return color(section(sectionId, "saved", "listbackgroundcolor"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalTitleFont(String sectionId) {
        // The history reads the historical object, with the same defaults.
        return couponFont(sectionId, Color.BLACK, "historical", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "historical", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "historical", "infosfont");
    }

    public static int getGbsettingsSectionsHistoricalListbackgroundColor(String sectionId) {
        // White unless set.
        return color(section(sectionId, "historical", "listbackgroundcolor"), Color.WHITE);
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) {
        // The minimal list reads minimal at the section's top level, not under detail.
        return couponFont(sectionId, Color.BLACK, "minimal", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "minimal", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalInfosfont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "minimal", "infosfont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceTitleFont(String sectionId) {
        // Place fonts nest one level deeper, under detail.minimal.place.
        return couponFont(sectionId, Color.BLACK, "detail", "minimal", "place", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "detail", "minimal", "place", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "detail", "minimal", "place", "infosfont");
    }

    public static int getGbsettingsSectionsDetailMinimalValidationButtonColor(String sectionId) {
        // The validation button defaults to white text on dark grey.
        return color(section(sectionId, "detail", "minimal", "validationbutton", "color"), Color.WHITE);
    }

    public static int getGbsettingsSectionsDetailMinimalValidationButtonBackgroundColor(String sectionId) {
        return color(section(sectionId, "detail", "minimal", "validationbutton", "backgroundcolor"), Color.DKGRAY);
    }

    public static GBSettingsGradient getGbsettingsSectionsDetailMinimalValidationbuttonBackgroundcolorgradient(String sectionId) {
        // null when the gradient object is absent.
        return gradient(section(sectionId, "detail", "minimal", "validationbutton", "backgroundcolorgradient"));
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceTitleFont(String sectionId) {
        // Place fonts of the minimal list read minimal.place.
        return couponFont(sectionId, Color.BLACK, "minimal", "place", "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceSubtitleFont(String sectionId) {
        return couponFont(sectionId, Color.DKGRAY, "minimal", "place", "subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceInfosFont(String sectionId) {
        return couponFont(sectionId, Color.GRAY, "minimal", "place", "infosfont");
    }

    public static int getGbsettingsSectionsMinimalValidationButtonColor(String sectionId) {
        // White text on dark grey by default, as in the minimal detail.
        return color(section(sectionId, "minimal", "validationbutton", "color"), Color.WHITE);
    }

    public static int getGbsettingsSectionsMinimalValidationButtonBackgroundColor(String sectionId) {
        return color(section(sectionId, "minimal", "validationbutton", "backgroundcolor"), Color.DKGRAY);
    }

    public static GBSettingsGradient getGbsettingsSectionsMinimalValidationbuttonBackgroundcolorgradient(String sectionId) {
        // null when absent.
        return gradient(section(sectionId, "minimal", "validationbutton", "backgroundcolorgradient"));
    }

    public static int getGbsettingsSectionsDetailValidationButtonColor(String sectionId) {
        // White when unset.
        return color(section(sectionId, "detail", "validationbutton", "color"), Color.WHITE);
    }

    public static int getGbsettingsSectionsDetailListbackgroundColor(String sectionId) {
        // White unless the detail sets a colour.
        return color(section(sectionId, "detail", "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionsDetailListbackgroundOpacity(String sectionId) {
        // 1.0f when unset, with no range check.
        return decimal(section(sectionId, "detail", "listbackgroundopacity"), 1);
    }

    public static boolean getGbsettingsSectionDetailShareenabled(String sectionId) {
        // Sharing is on unless set to false.
        return bool(section(sectionId, "detail", "shareenabled"), true);
    }

    public static SettingsConstants.CouponingDetailTemplate getGbsettingsSectionsDetailTemplate(String sectionId) {
        // Only "banner" picks the banner template; anything else, a missing key included, gives
        // the minimal one.
        return "banner".equals(section(sectionId, "detail", "template")) ? SettingsConstants.CouponingDetailTemplate.COUPONING_DETAIL_BANNER
                : SettingsConstants.CouponingDetailTemplate.COUPONING_DETAIL_MINIMAL;
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) {
        // The type name is upper-cased, and a missing or unknown one gives SOLID.
        return separatorType(section(sectionId, "separatortype"));
    }

    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) {
        // Light grey unless set.
        return color(section(sectionId, "separatorcolor"), Color.LTGRAY);
    }

    public static boolean getGbsettingsSectionsShowDistance(String sectionId) {
        // Off unless set to true.
        return bool(section(sectionId, "showdistance"), false);
    }

    public static boolean getGbsettingsSectionsIsrestrictedWithPath(String sectionId) {
        // Reads the section's own isrestricted key, not the app-wide one of
        // getGbsettingsIsrestricted.
        return bool(section(sectionId, "isrestricted"), false);
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbFormat(String sectionId) {
        // Only "landscape" gives LANDSCAPE, case-sensitive; anything else gives SQUARE.
        return "landscape".equals(section(sectionId, "thumbformat")) ? SettingsConstants.ThumbFormat.LANDSCAPE : SettingsConstants.ThumbFormat.SQUARE;
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbPosition(String sectionId) {
        // Only "right" gives RIGHT; anything else gives LEFT.
        return "right".equals(section(sectionId, "thumbposition")) ? SettingsConstants.ThumbPosition.RIGHT : SettingsConstants.ThumbPosition.LEFT;
    }

    public static boolean getGbsettingsSectionsShowThumb(String sectionId) {
        // Shown unless set to false, as are the infos below.
        return bool(section(sectionId, "showthumb"), true);
    }

    public static boolean getGbsettingsSectionsShowInfos(String sectionId) {
        return bool(section(sectionId, "showinfos"), true);
    }

    public static float getGbsettingsSectionsListbackgroundOpacity(String sectionId) {
        // 1.0f when unset; it reads the same key as getGbsettingsSectionsListbackgroundopacity.
        return decimal(section(sectionId, "listbackgroundopacity"), 1);
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsHistoricalThumbFormat(String sectionId) {
        // The history's own thumb format, with the same "landscape" test inside the historical
        // object.
        return "landscape".equals(section(sectionId, "historical", "thumbformat")) ? SettingsConstants.ThumbFormat.LANDSCAPE : SettingsConstants.ThumbFormat.SQUARE;
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsHistoricalThumbPosition(String sectionId) {
        // Only "right" gives RIGHT.
        return "right".equals(section(sectionId, "historical", "thumbposition")) ? SettingsConstants.ThumbPosition.RIGHT : SettingsConstants.ThumbPosition.LEFT;
    }

    public static boolean getGbsettingsSectionsHistoricalShowThumb(String sectionId) {
        // Shown unless set to false.
        return bool(section(sectionId, "historical", "showthumb"), true);
    }

    public static boolean getGbsettingsSectionsHistoricalShowInfos(String sectionId) {
        return bool(section(sectionId, "historical", "showinfos"), true);
    }

    public static float getGbsettingsSectionsHistoricalListbackgroundOpacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "historical", "listbackgroundopacity"), 1);
    }

    public static GBSettingsFont getGbsettingsSectionsInfosfont(String sectionId) {
        // Never null; grey by default, read from the same infosfont object as the infos size
        // getter.
        return couponFont(sectionId, Color.GRAY, "infosfont");
    }

    // ===================================================================
    // Widgets: navigation, search, social, newsletter, separator

    /** The alignment written ("left", "center", "right") at the key of the settings object, else the default */
    public static SettingsConstants.HorizontalAlign getHorizontalAlign(JSONObject settings, String key, SettingsConstants.HorizontalAlign def) {
        try {
            // The text is upper-cased, so "center" gives CENTER; settings may be any object, and
            // def must not be null, since its name is the fallback text.
            return SettingsConstants.HorizontalAlign.valueOf(string(get(settings, key), def.name()).toUpperCase());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
    // Loyalty: a loyalty section's rewards list ("rewards"), its history ("rewards.history"), a reward's detail
    // ("rewards.detail") and the redeem confirmation ("actionscreens.confirmation")

    public static GBSettingsFont fontOr(Object o, int defaultColor) {
        // The null-safe font for any object: the parsed font, or one in defaultColor with size 0
        // and no url.
        GBSettingsFont font = font(o, defaultColor);
        return font != null ? font : new GBSettingsFont(defaultColor, defaultColor, 0, null);
    }

    private static SettingsConstants.SeparatorType separatorType(Object o) {
        try {
            // A missing value gives "solid", and an unknown name also falls back to SOLID.
            return SettingsConstants.SeparatorType.valueOf(string(o, "solid").toUpperCase());
        } catch (IllegalArgumentException e) {
            return SettingsConstants.SeparatorType.SOLID;
        }
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {
        // Loyalty fonts all go through fontOr, so none of them is null.
        return fontOr(section(sectionId, "rewards", "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsTextfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "textfont"), Color.DKGRAY);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsGiftfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "giftfont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsInfosfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "infosfont"), Color.GRAY);
    }

    public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {
        // Black icons unless set.
        return color(section(sectionId, "rewards", "iconcolor"), Color.BLACK);
    }

    public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
        // White unless set.
        return color(section(sectionId, "rewards", "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "rewards", "listbackgroundopacity"), 1);
    }

    public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
        // Light grey unless set.
        return color(section(sectionId, "rewards", "separatorcolor"), Color.LTGRAY);
    }

    public static int getGbsettingsSectionsRewardsLinkcolor(String sectionId) {
        // Blue links by default.
        return color(section(sectionId, "rewards", "linkcolor"), Color.BLUE);
    }

    public static String getGbsettingsSectionsRewardsRedeembuttonText(String sectionId) {
        // "Redeem" when unset; the button defaults to white text on black.
        return string(section(sectionId, "rewards", "redeembutton", "text"), "Redeem");
    }

    public static int getGbsettingsSectionsRewardsRedeembuttonTextcolor(String sectionId) {
        return color(section(sectionId, "rewards", "redeembutton", "textcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionsRewardsRedeembuttonBackgroundcolor(String sectionId) {
        return color(section(sectionId, "rewards", "redeembutton", "backgroundcolor"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailTitlefont(String sectionId) {
        // A reward's detail reads rewards.detail, with the same defaults as the rewards list.
        return fontOr(section(sectionId, "rewards", "detail", "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailTextfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "detail", "textfont"), Color.DKGRAY);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailGiftfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "detail", "giftfont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsDetailInfosfont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "detail", "infosfont"), Color.GRAY);
    }

    public static int getGbsettingsSectionsRewardsDetailIconcolor(String sectionId) {
        // Black unless set.
        return color(section(sectionId, "rewards", "detail", "iconcolor"), Color.BLACK);
    }

    public static int getGbsettingsSectionsRewardsDetailListbackgroundcolor(String sectionId) {
        return color(section(sectionId, "rewards", "detail", "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionsRewardsDetailListbackgroundopacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "rewards", "detail", "listbackgroundopacity"), 1);
    }

    public static int getGbsettingsSectionsRewardsDetailSeparatorcolor(String sectionId) {
        return color(section(sectionId, "rewards", "detail", "separatorcolor"), Color.LTGRAY);
    }

    public static int getGbsettingsSectionsRewardsDetailLinkcolor(String sectionId) {
        // Blue by default.
        return color(section(sectionId, "rewards", "detail", "linkcolor"), Color.BLUE);
    }

    public static String getGbsettingsSectionsRewardsDetailRedeembuttonText(String sectionId) {
        // "Redeem" when unset, white text on black below.
        return string(section(sectionId, "rewards", "detail", "redeembutton", "text"), "Redeem");
    }

    public static int getGbsettingsSectionsRewardsDetailRedeembuttonTextcolor(String sectionId) {
        return color(section(sectionId, "rewards", "detail", "redeembutton", "textcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionsRewardsDetailRedeembuttonBackgroundcolor(String sectionId) {
        return color(section(sectionId, "rewards", "detail", "redeembutton", "backgroundcolor"), Color.BLACK);
    }

    public static GBSettingsGradient getGbsettingsSectionsRewardsRedeembuttonBackgroundcolorgradient(String sectionId) {
        // null when the gradient object is absent.
        return gradient(section(sectionId, "rewards", "redeembutton", "backgroundcolorgradient"));
    }

    public static GBSettingsGradient getGbsettingsSectionsDetailRewardsRedeembuttonBackgroundcolorgradient(String sectionId) {
        // Reads detail.rewards.redeembutton, a different path from the rewards.detail keys above;
        // null when absent.
        return gradient(section(sectionId, "detail", "rewards", "redeembutton", "backgroundcolorgradient"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) {
        // Dark grey when unset.
        return fontOr(section(sectionId, "rewards", "subtitlefont"), Color.DKGRAY);
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) {
        // SOLID when missing or unknown.
        return separatorType(section(sectionId, "rewards", "separatortype"));
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) {
        // The history reads rewards.history, black title and dark grey subtitle by default.
        return fontOr(section(sectionId, "rewards", "history", "titlefont"), Color.BLACK);
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) {
        return fontOr(section(sectionId, "rewards", "history", "subtitlefont"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) {
        // Grey icons unless set.
        return color(section(sectionId, "rewards", "history", "iconcolor"), Color.GRAY);
    }

    public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) {
        return color(section(sectionId, "rewards", "history", "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "rewards", "history", "listbackgroundopacity"), 1);
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) {
        // SOLID when missing or unknown.
        return separatorType(section(sectionId, "rewards", "history", "separatortype"));
    }

    public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) {
        // Light grey unless set.
        return color(section(sectionId, "rewards", "history", "separatorcolor"), Color.LTGRAY);
    }

    public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
        // An English sentence when the section sets none.
        return string(section(sectionId, "actionscreens", "confirmation", "text"), "Do you want to redeem this reward now?");
    }

    public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
        // Never null: white when unset.
        return fontOr(section(sectionId, "actionscreens", "confirmation", "textfont"), Color.WHITE);
    }

    public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {
        // The default is a fixed ARGB literal, used when the key is missing or unparsable.
        return color(section(sectionId, "actionscreens", "confirmation", "backgroundcolor"), 0xE6000000);
    }

    public static int getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(String sectionId) {
        // White unless set; the button's text colour below defaults to black.
        return color(section(sectionId, "actionscreens", "confirmation", "buttonbackgroundcolor"), Color.WHITE);
    }

    public static GBSettingsGradient getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolorgradient(String sectionId) {
        // null when absent.
        return gradient(section(sectionId, "actionscreens", "confirmation", "buttonbackgroundcolorgradient"));
    }

    public static int getGbsettingsSectionsActionscreensConfirmationButtoncolor(String sectionId) {
        return color(section(sectionId, "actionscreens", "confirmation", "buttoncolor"), Color.BLACK);
    }

    // ===================================================================
    // Detail screens: gbsettings.sections[id].detail {"template", "contenttemplate", "textfont", "toolbar", ...}, comments

    public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionId) {
        try {
            // The value is upper-cased and prefixed, e.g. "banner" becomes ARTICLE_DETAIL_BANNER;
            // an unknown name falls back to ARTICLE_DETAIL_CLASSIC.
            return SettingsConstants.TemplateType.valueOf("ARTICLE_DETAIL_" + string(section(sectionId, "detail", "template"), "classic").toUpperCase());
        } catch (IllegalArgumentException e) {
            return SettingsConstants.TemplateType.ARTICLE_DETAIL_CLASSIC;
        }
    }

    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionId) {
        // The name is mapped by Utils.getArticleContentTemplateType, not by valueOf.
        return com.obvizo.v2.core.common.utils.Utils.getArticleContentTemplateType(string(section(sectionId, "detail", "contenttemplate"), ""));
    }

    /** The text size of the content; 0 when unset */
    public static int getGbsettingsSectionDetailTextfontSize(String sectionId) {
        return integer(section(sectionId, "detail", "textfont", "size"), 0);
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) {
        // Shown unless set to false.
        return bool(section(sectionId, "detail", "shownavbartitle"), true);
    }

    /** The toolbar's buttons, as numbers of CommonToolbarItem.ToolbarItemType; all of them when unset */
    public static java.util.List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
        java.util.List<Integer> indexes = new java.util.ArrayList<>();
        Object set = section(sectionId, "detail", "toolbar", "buttons", "enabledindexes");
        // Without an enabledindexes array the list holds 0 to 4, five values; with one, its
        // entries are returned in order through optInt, so an entry that is neither a number nor a
        // numeric string gives 0.
        for (int i = 0; i < (set instanceof JSONArray ? ((JSONArray) set).length() : 5); i++) {
            indexes.add(set instanceof JSONArray ? ((JSONArray) set).optInt(i) : i);
        }
        return indexes;
    }

    public static int getGbsettingsSectionDetailToolbarBackgroundcolor(String sectionId) {
        // White unless set.
        return color(section(sectionId, "detail", "toolbar", "backgroundcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionDetailToolbarIconcolor(String sectionId) {
        // Dark grey unless set.
        return color(section(sectionId, "detail", "toolbar", "iconcolor"), Color.DKGRAY);
    }

    public static float getGbsettingsSectionDetailToolbarOpacity(String sectionId) {
        // 1.0f when unset, not clamped.
        return decimal(section(sectionId, "detail", "toolbar", "opacity"), 1f);
    }

    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) {
        // The three pager colours give 0 when unset.
        return color(section(sectionId, "detail", "toolbar", "pager", "oncolor"), 0);
    }

    public static int getGbsettingsSectionDetailToolbarPagerOffcolor(String sectionId) {
        return color(section(sectionId, "detail", "toolbar", "pager", "offcolor"), 0);
    }

    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) {
        return color(section(sectionId, "detail", "toolbar", "pager", "backgroundcolor"), 0);
    }

    public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) {
        // Off unless enabled is a JSON true.
        return bool(section(sectionId, "disqus", "enabled"), false);
    }

    public static String getGbsettingsSectionsDisqusshortname(String sectionId) {
        // Empty when unset.
        return string(section(sectionId, "disqus", "shortname"), "");
    }

    // ===================================================================
    // Event and place detail screens: sections[id].detail {"eventcontenttemplate", "titlefont", "subtitlefont",
    // "textfont", "buttonbackgroundcolor", ...} and the labels of their buttons

    /** The event page's layout ("cover", "banner", else classic; or "GBEventContentTemplateType" + Cover...) */
    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailEventcontenttemplate(String sectionId) {
        // Drops the prefix and lower-cases, so "GBEventContentTemplateTypeCover" and "cover" both
        // give COVER; anything else, a missing key included, gives CLASSIC.
        String name = string(section(sectionId, "detail", "eventcontenttemplate"), "").replace("GBEventContentTemplateType", "").toLowerCase();
        return name.equals("cover") ? SettingsConstants.ContentTemplateType.COVER
                : name.equals("banner") ? SettingsConstants.ContentTemplateType.BANNER : SettingsConstants.ContentTemplateType.CLASSIC;
    }

    public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) {
        // White unless the detail sets a colour.
        return color(section(sectionId, "detail", "listbackgroundcolor"), Color.WHITE);
    }

    public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "detail", "listbackgroundopacity"), 1f);
    }

    // Sounds (podcasts, SoundCloud): gbsettings.sections[id] {"playcolor", "downloaddisabled", "detail": {"player", "equalizer", ...}}

    public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) {
        // null when the detail title font has no url.
        return string(section(sectionId, "detail", "titlefont", "url"), null);
    }

    public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionId) {
        // The family name is read as text, "sans-serif" when unset; the subtitle and text fonts
        // below use the same fallback.
        return string(section(sectionId, "detail", "titlefont", "fonttype"), "sans-serif");
    }

    public static String getGbsettingsSectionDetailTitlefontAlign(String sectionId) {
        // "left" when unset, returned as text and not checked against any list.
        return string(section(sectionId, "detail", "titlefont", "align"), "left");
    }

    public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) {
        // Black unless set.
        return color(section(sectionId, "detail", "titlefont", "color"), Color.BLACK);
    }

    public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) {
        // 20 when unset, 14 for the subtitle below.
        return integer(section(sectionId, "detail", "titlefont", "size"), 20);
    }

    public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) {
        // Dark grey unless set.
        return color(section(sectionId, "detail", "subtitlefont", "color"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) {
        return integer(section(sectionId, "detail", "subtitlefont", "size"), 14);
    }

    public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) {
        return string(section(sectionId, "detail", "subtitlefont", "url"), null);
    }

    public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionId) {
        return string(section(sectionId, "detail", "subtitlefont", "fonttype"), "sans-serif");
    }

    public static int getGbsettingsSectionDetailTextfontColor(String sectionId) {
        // Dark grey unless set.
        return color(section(sectionId, "detail", "textfont", "color"), Color.DKGRAY);
    }

    public static String getGbsettingsSectionDetailSubtitlefontAlign(String sectionId) {
        // "left" when unset.
        return string(section(sectionId, "detail", "subtitlefont", "align"), "left");
    }

    public static String getGbsettingsSectionDetailTextfontUrl(String sectionId) {
        return string(section(sectionId, "detail", "textfont", "url"), null);
    }

    public static String getGbsettingsSectionDetailTextfontFonttype(String sectionId) {
        return string(section(sectionId, "detail", "textfont", "fonttype"), "sans-serif");
    }

    public static String getGbsettingsSectionDetailTextfontAlign(String sectionId) {
        // "left" when unset.
        return string(section(sectionId, "detail", "textfont", "align"), "left");
    }

    /** The colour of the links; 0 when unset (the subtitle's colour then) */
    public static int getGbsettingsSectionDetailLinkcolor(String sectionId) {
        return color(section(sectionId, "detail", "linkcolor"), 0);
    }

    public static int getGbsettingsSectionDetailPlayertintcolor(String sectionId) {
        // Dark grey unless set.
        return color(section(sectionId, "detail", "playertintcolor"), Color.DKGRAY);
    }

    public static int getGbsettingsSectionDetailMiniplayerbackgroundcolor(String sectionId) {
        // White unless set.
        return color(section(sectionId, "detail", "miniplayerbackgroundcolor"), Color.WHITE);
    }

    public static boolean getGbsettingsSectionDetailCoverbordersenabled(String sectionId) {
        // Off unless set to true.
        return bool(section(sectionId, "detail", "coverbordersenabled"), false);
    }

    /** CSS added to the page of an item; null for none */
    public static String getGbsettingsSectionDetailCustomcss(String sectionId) {
        return string(section(sectionId, "detail", "customcss"), null);
    }

    public static boolean getGbsettingsSectionDetailHidegradient(String sectionId) {
        // The gradient is shown unless set to true.
        return bool(section(sectionId, "detail", "hidegradient"), false);
    }

    public static int getGbsettingsSectionDetailButtonbackgroundcolor(String sectionId) {
        // Dark grey buttons with white icons and white text unless set.
        return color(section(sectionId, "detail", "buttonbackgroundcolor"), Color.DKGRAY);
    }

    public static GBSettingsGradient getGbsettingsSectionDetailButtonbackgroundcolorgradient(String sectionId) {
        // null when absent.
        return gradient(section(sectionId, "detail", "buttonbackgroundcolorgradient"));
    }

    public static int getGbsettingsSectionDetailButtoniconcolor(String sectionId) {
        return color(section(sectionId, "detail", "buttoniconcolor"), Color.WHITE);
    }

    public static int getGbsettingsSectionDetailButtontextcolor(String sectionId) {
        return color(section(sectionId, "detail", "buttontextcolor"), Color.WHITE);
    }

    public static String getGbsettingsSectionDetailBrowsewebsite(String sectionId) {
        // The label's fallback is English text.
        return string(section(sectionId, "detail", "browsewebsite"), "Website");
    }

    public static String getGbsettingsSectionsInfostrip(String sectionId) {
        // The info labels below also have English fallbacks when the section sets none.
        return string(section(sectionId, "infostrip"), "Itinerary");
    }

    public static String getGbsettingsSectionsInfosticketing(String sectionId) {
        return string(section(sectionId, "infosticketing"), "Tickets");
    }

    public static String getGbsettingsSectionsSendMail(String sectionId) {
        return string(section(sectionId, "sendmail"), "Mail");
    }

    public static boolean getGbsettingsSectionDistancedisabled(String sectionId) {
        // Distance is shown unless set to true.
        return bool(section(sectionId, "distancedisabled"), false);
    }

    public static String getGbsettingsSectionsDefaultpiniconImageurl(String sectionId) {
        // null when unset.
        return string(section(sectionId, "defaultpinicon", "imageurl"), null);
    }

    public static int getGbsettingsSectionsDefaultpiniconcolor(String sectionId) {
        // Red unless set.
        return color(section(sectionId, "defaultpiniconcolor"), Color.RED);
    }

    // Video and photo detail screens

    /** The photo screen's navbar title, where [CURRENT] and [TOTAL] stand for the photo's number and the count */
    public static String getGbsettingsSectionDetailNavbartitletoken(String sectionId) {
        return string(section(sectionId, "detail", "navbartitletoken"), "[CURRENT]/[TOTAL]");
    }

    public static boolean getGbsettingsSectionDetailEqualizerEnabled(String sectionId) {
        // Off unless set; the colour defaults to grey.
        return bool(section(sectionId, "detail", "equalizer", "enabled"), false);
    }

    public static int getGbsettingsSectionDetailEqualizerColor(String sectionId) {
        return color(section(sectionId, "detail", "equalizer", "color"), Color.GRAY);
    }

    public static float getGbsettingsSectionDetailEqualizerOpacity(String sectionId) {
        // 1.0f when unset.
        return decimal(section(sectionId, "detail", "equalizer", "opacity"), 1f);
    }

    public static boolean getGbsettingsSectionsDetailShowInfo(String sectionId) {
        // Shown unless set to false.
        return bool(section(sectionId, "detail", "showinfo"), true);
    }

    public static boolean getGbsettingsSectionsDownloaddisabled(String sectionId) {
        // Downloads stay allowed unless set to true.
        return bool(section(sectionId, "downloaddisabled"), false);
    }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) {
        // null when the section has no default thumb.
        return string(section(sectionId, "defaultthumb", "imageurl"), null);
    }

    /** The colour of the badge of the playing sound in lists */
    public static int getGbsettingsSectionsPlaycolor(String sectionId) {
        return color(section(sectionId, "playcolor"), Color.DKGRAY);
    }

    // Live radio: gbsettings.sections[id] {"streamurlandroid", "livetitle", "liveoffdescription", "liveoff": {"backgroundimage"},
    // "livedefaultthumb", "historyenabled", "nbitems", "showshare", "playertintcolor", "equalizer", "contentsource"}

    public static String getGbsettingsSectionsStreamurlandroid(String sectionId) {
        // null when the section has no stream url.
        return string(section(sectionId, "streamurlandroid"), null);
    }

    public static String getGbsettingsSectionsLivetitle(String sectionId) {
        // Falls back to the section's title, which is read on every call even when livetitle is
        // set; that title is empty when missing too.
        return string(section(sectionId, "livetitle"), getGbsettingsSectionsTitle(sectionId));
    }

    public static String getGbsettingsSectionsLiveoffdescription(String sectionId) {
        // null when unset.
        return string(section(sectionId, "liveoffdescription"), null);
    }

    public static String getGbsettingsSectionsLiveoffBackgroundimageImageurl(String sectionId) {
        // null when the live-off object has no background image.
        return string(section(sectionId, "liveoff", "backgroundimage", "imageurl"), null);
    }

    public static String getGbsettingsSectionsLivedefaultthumbImageUrl(String sectionId) {
        // null when unset.
        return string(section(sectionId, "livedefaultthumb", "imageurl"), null);
    }

    public static boolean getGbsettingsSectionsHistoryenabled(String sectionId) {
        // On unless set to false.
        return bool(section(sectionId, "historyenabled"), true);
    }

    /** How many songs the live+ history keeps */
    public static int getGbsettingsSectionsNbitems(String sectionId) {
        // 5 when unset; the value is returned as read, with no bound.
        return integer(section(sectionId, "nbitems"), 5);
    }

    public static boolean getGbsettingsSectionsShowshare(String sectionId) {
        // Shown unless set to false.
        return bool(section(sectionId, "showshare"), true);
    }

    public static int getGbsettingsSectionsPlayertintcolor(String sectionId) {
        // The same key name as detail.playertintcolor, read at the section's top level; dark grey
        // when unset.
        return color(section(sectionId, "playertintcolor"), Color.DKGRAY);
    }

    public static String getGbsettingsSectionsTitlefontFonttype(String sectionId) {
        // "sans-serif" when unset.
        return string(section(sectionId, "titlefont", "fonttype"), "sans-serif");
    }

    public static boolean getGbsettingsSectionsEqualizerEnabled(String sectionId) {
        // The section-level equalizer, separate from detail.equalizer read above; off unless set,
        // grey and opaque by default.
        return bool(section(sectionId, "equalizer", "enabled"), false);
    }

    public static int getGbsettingsSectionsEqualizerColor(String sectionId) {
        return color(section(sectionId, "equalizer", "color"), Color.GRAY);
    }

    public static float getGbsettingsSectionsEqualizerOpacity(String sectionId) {
        return decimal(section(sectionId, "equalizer", "opacity"), 1f);
    }

    public static boolean getGbsettingsSectionsEqualizerenabled(String sectionId) {
        // Same value as the camel-cased getter; both names read equalizer.enabled.
        return getGbsettingsSectionsEqualizerEnabled(sectionId);
    }

    public static int getGbsettingsSectionsEqualizercolor(String sectionId) {
        // Same value as getGbsettingsSectionsEqualizerColor.
        return getGbsettingsSectionsEqualizerColor(sectionId);
    }

    public static float getGbsettingsSectionsEqualizeropacity(String sectionId) {
        // Same value as getGbsettingsSectionsEqualizerOpacity.
        return getGbsettingsSectionsEqualizerOpacity(sectionId);
    }

    /** The section's history feed: contentsource.requeststring */
    public static com.obvizo.v2.core.data.models.settings.GBSettingsContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
        // Always returns a content source object, holding null when requeststring is missing.
        return new com.obvizo.v2.core.data.models.settings.GBSettingsContentSource(string(section(sectionId, "contentsource", "requeststring"), null));
    }
}
