package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A video
 */
public class GBVideo extends GBItem {

    public GBVideo(JSONObject json) {
        super(json);
    }
}
