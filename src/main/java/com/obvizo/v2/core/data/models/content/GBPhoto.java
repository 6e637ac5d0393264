package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A photo
 */
public class GBPhoto extends GBItem {

    public GBPhoto(JSONObject json) {
        super(json);
    }
}
