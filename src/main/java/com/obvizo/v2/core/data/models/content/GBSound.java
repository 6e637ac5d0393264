package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A podcast episode
 */
public class GBSound extends GBItem {

    public GBSound(JSONObject json) {
        super(json);
    }

    /** The infos line of the episode in a section's cells */
    public String formatSubtitleWithInfosContentType(String sectionId, String infosContentType) {
        return formatSubtitleWithInfosContentType(infosContentType);
    }
}
