package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A live radio stream
 */
public class GBLivePlus extends GBItem {

    public GBLivePlus(JSONObject json) {
        super(json);
    }
}
