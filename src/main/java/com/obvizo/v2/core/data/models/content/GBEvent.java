package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * An event
 */
public class GBEvent extends GBItem {

    public GBEvent(JSONObject json) {
        super(json);
    }
}
