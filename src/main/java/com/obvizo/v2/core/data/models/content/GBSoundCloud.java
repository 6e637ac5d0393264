package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A SoundCloud track
 */
public class GBSoundCloud extends GBItem {

    public GBSoundCloud(JSONObject json) {
        super(json);
    }
}
