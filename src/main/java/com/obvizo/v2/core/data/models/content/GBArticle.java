/*
 * An article item; it adds nothing to GBItem and reads every member there.
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * An article
 */
public class GBArticle extends GBItem {

    public GBArticle(JSONObject json) {
        super(json);
    }
}
