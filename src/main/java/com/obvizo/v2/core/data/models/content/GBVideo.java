package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A video
 */
public class GBVideo extends GBItem {

    public GBVideo(JSONObject json) {
        super(json);
    }

    /** The length as shown, e.g. "3:25" */
    public String getDuration() {
        return mJson.optString("duration");
    }

    /** The length in seconds, 0 when unknown */
    public int getLength() {
        return mJson.optInt("length");
    }

    /** The number of views, -1 when unknown */
    public int getNbViews() {
        return mJson.optInt("nbviews", -1);
    }
}
