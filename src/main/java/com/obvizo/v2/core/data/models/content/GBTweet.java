package com.obvizo.v2.core.data.models.content;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A tweet, in Twitter's fields
 */
public class GBTweet {
    private final JSONObject mJson;

    public GBTweet(JSONObject json) {
        mJson = json;
    }

    public String getId() {
        // Twitter's string form of the id, as the numeric id can be too large for a double to hold
        // exactly.
        return mJson.optString("id_str");
    }

    public String getText() {
        return mJson.optString("full_text");
    }

    /** The time it was tweeted; null when Twitter's date ("Wed Oct 10 20:19:24 +0000 2018") can't be read */
    public Date getCreatedAt() {
        try {
            // Locale.ENGLISH lets the English day and month names parse whatever the device's
            // language.
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).parse(mJson.optString("created_at"));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The url of its first photo; null when it has none */
    public String getPhoto() {
        JSONObject entities = mJson.optJSONObject("entities");
        JSONArray media = entities != null ? entities.optJSONArray("media") : null;
        // Only the first media entry is read; without "media_url_https" the result is null.
        JSONObject photo = media != null ? media.optJSONObject(0) : null;
        return photo != null ? photo.optString("media_url_https", null) : null;
    }
}
