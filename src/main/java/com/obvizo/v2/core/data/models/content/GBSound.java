package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A podcast episode
 */
public class GBSound extends GBItem {

    public GBSound(JSONObject json) {
        super(json);
    }
}
