package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A video
 */
public class GBVideo extends GBItem {

    public GBVideo(JSONObject json) {
        super(json);
    }

    /** The length as shown, e.g. "3:25"; null when the backend gives none */
    public String getDuration() {
        return mJson.optString("duration", null);
    }

    /** The length in seconds, 0 when unknown */
    public int getLength() {
        return mJson.optInt("length");
    }

    /** The number of views, -1 when unknown */
    public int getNbViews() {
        // -1 keeps "unknown" apart from zero views.
        return mJson.optInt("nbviews", -1);
    }

    // Video detail

    /** The video's own url ("videourl"): a YouTube page or a media file */
    public String getVideoUrl() {
        return mJson.optString("videourl");
    }
}
