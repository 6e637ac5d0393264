package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A place
 */
public class GBMaps extends GBItem {

    public GBMaps(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public String getDistanceString() {
        return formatDistance();
    }
}
