package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A podcast episode
 */
public class GBSound extends GBItem {

    public GBSound(JSONObject json) {
        super(json);
    }

    /** The infos line of the episode in a section's cells */
    public String formatSubtitleWithInfosContentType(String sectionId, String infosContentType) {
        // The section id is not used; the infos come from the template alone.
        return formatSubtitleWithInfosContentType(infosContentType);
    }

    /** The audio file the player plays */
    public String getAudioUrl() {
        return mJson.optString("audio");
    }

    /** The file to keep for offline listening: "downloadurl", else the audio file */
    public String getDownloadUrl() {
        // Falls back to "audio", itself "" when absent.
        return mJson.optString("downloadurl", getAudioUrl());
    }

    public String getOriginalThumbnail() {
        // Falls back to the single "thumbnail", not the sized ones.
        return mJson.optString("originalthumbnail", mJson.optString("thumbnail"));
    }

    public String getPurchaseUrl() {
        return mJson.optString("purchaseurl");
    }

    /** The images of the description ("images": [{"id", "url"}]) */
    public java.util.List<GBItemPhoto> getImages() {
        java.util.List<GBItemPhoto> images = new java.util.ArrayList<>();
        // Read as GBItem.getImages: empty when absent, with entries that are not objects skipped.
        org.json.JSONArray array = mJson.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            org.json.JSONObject image = array.optJSONObject(i);
            if (image != null) {
                images.add(new GBItemPhoto(image.optString("id"), image.optString("url")));
            }
        }
        return images;
    }

    /** The date (one of CommonConstants.FORMATERS) in the formatter's pattern; as given when it can't be read */
    public String getFormattedDate(com.obvizo.v2.CommonConstants.DateOutputFormatter formatter, String date) {
        java.util.Date d = com.obvizo.v2.core.common.utils.Utils.parseDate(date, com.obvizo.v2.CommonConstants.FORMATERS);
        // An unreadable date is returned as given, null included.
        return d == null ? date : formatter.getDateFormat().format(d);
    }
}
