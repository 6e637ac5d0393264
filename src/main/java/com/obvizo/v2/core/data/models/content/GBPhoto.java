/*
 * A photo item whose image sits in the nested "photoimage" object, and both getters read that
 * object's "url".
 */
package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * A photo
 */
public class GBPhoto extends GBItem {

    public GBPhoto(JSONObject json) {
        super(json);
    }

    /** The photo itself ("photoimage") */
    public PhotoImage getPhotoImage() {
        JSONObject image = mJson.optJSONObject("photoimage");
        // A missing object is replaced by an empty one, so getUrl then gives "" and the caller
        // never gets null.
        return new PhotoImage(image != null ? image : new JSONObject());
    }

    public static class PhotoImage {
        private final JSONObject mJson;

        PhotoImage(JSONObject json) {
            mJson = json;
        }

        public String getUrl() {
            return mJson.optString("url");
        }
    }

    // Photo detail

    /** The url of the photo itself ("photoimage"."url") */
    public String getUrlPhoto() {
        JSONObject image = mJson.optJSONObject("photoimage");
        return image != null ? image.optString("url") : "";
    }
}
