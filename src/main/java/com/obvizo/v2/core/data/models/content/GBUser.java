/*
 * A user item whose name falls back to the title and whose distance comes from
 * GBItem.formatDistance.
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A user
 */
public class GBUser extends GBItem {

    public GBUser(JSONObject json) {
        super(json);
    }

    public String getDisplayName() {
        // Without "displayname", the GBItem title is shown.
        return mJson.optString("displayname", getTitle());
    }

    public String getUrlPhoto() {
        return mJson.optString("photo");
    }

    public String getDistanceString() {
        return formatDistance();
    }
}
