package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A photo
 */
public class GBPhoto extends GBItem {

    public GBPhoto(JSONObject json) {
        super(json);
    }

    // Photo detail

    /** The url of the photo itself ("photoimage"."url") */
    public String getUrlPhoto() {
        JSONObject image = mJson.optJSONObject("photoimage");
        return image != null ? image.optString("url") : "";
    }
}
