package com.obvizo.v2.core.data.models;

import android.graphics.Color;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

/**
 * A link of the settings (a navigation or social widget's item): its texts, its image and icon, and where it
 * leads, a section id of the settings or an url (see GBLinkNavigationController); image urls may be relative to the backend
 */
public class GBLinkNavigationElement {
    /**
     * Never null: a null JSON becomes an empty object, so every getter gives its default.
     */
    private final JSONObject mJson;
    private final Icon mIcon;

    /** The icon of a link: an image of the settings, shown as it is when coloured, else tinted */
    public static class Icon {
        private final GBSettingsImage mImage;

        Icon(GBSettingsImage image) {
            mImage = image;
        }

        /** The image, null when the link has none */
        public GBSettingsImage getImage() {
            return mImage;
        }
    }

    public GBLinkNavigationElement(JSONObject json) {
        mJson = json != null ? json : new JSONObject();
        // The icon is built once, with its url made absolute here; with no icon url it holds a
        // null image.
        String iconUrl = Settings.string(Settings.get(mJson, "icon", "imageurl"), null);
        // "colored" defaults to false, so the icon is tinted unless the settings say otherwise.
        mIcon = new Icon(iconUrl == null ? null : new GBSettingsImage(null, DataManager.instance().getItemsAbsoluteUrl(iconUrl),
                Settings.bool(Settings.get(mJson, "icon", "colored"), false)));
    }

    public String getTitle() {
        // Missing texts come back as "", never null.
        return mJson.optString("title");
    }

    public String getSubtitle() {
        return mJson.optString("subtitle");
    }

    public String getLink() {
        return mJson.optString("link");
    }

    public String getButtonText() {
        return mJson.optString("buttontext");
    }

    /** The absolute url of the link's image, null when it has none */
    public String getImageUrl() {
        return DataManager.instance().getItemsAbsoluteUrl(Settings.string(Settings.get(mJson, "imageurl"), null));
    }

    public Icon getIcon() {
        return mIcon;
    }

    /**
     * Dark grey is the fallback Settings.color gets when "iconcolor" is absent.
     */
    public int getIconColor() {
        return Settings.color(Settings.get(mJson, "iconcolor"), Color.DKGRAY);
    }
}
