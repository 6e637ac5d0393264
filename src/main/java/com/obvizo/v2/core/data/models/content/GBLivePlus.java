package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A live radio stream: on air or not ("onair"), with the image of the song it plays ("songimage")
 */
public class GBLivePlus extends GBItem {

    public GBLivePlus(JSONObject json) {
        super(json);
    }

    public boolean isOnAir() {
        // false when "onair" is absent.
        return mJson.optBoolean("onair");
    }

    public String getSongImage() {
        // "" when absent.
        return mJson.optString("songimage");
    }
}
