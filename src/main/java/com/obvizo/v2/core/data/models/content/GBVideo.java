package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A video
 */
public class GBVideo extends GBItem {

    public GBVideo(JSONObject json) {
        super(json);
    }

    // Video detail

    /** The video's own url ("videourl"): a YouTube page or a media file */
    public String getVideoUrl() {
        return mJson.optString("videourl");
    }
}
