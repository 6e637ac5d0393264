package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A user
 */
public class GBUser extends GBItem {

    public GBUser(JSONObject json) {
        super(json);
    }
}
