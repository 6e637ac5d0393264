package com.obvizo.v2.core.data.models.couponing;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A coupon as the couponing API gives it; keeps its JSON (as text, to travel in intents)
 */
public class GBBaseCoupon implements Serializable {
    /**
     * Only the text is serialized. The parsed object is transient and is rebuilt on first use.
     */
    private final String mJsonString;
    private transient JSONObject mJson;

    public GBBaseCoupon(JSONObject json) {
        // json must not be null.
        mJsonString = json.toString();
        mJson = json;
    }

    protected JSONObject json() {
        // Null again after deserialization. Text that won't parse leaves an empty object, so every
        // member then reads as null.
        if (mJson == null) {
            try {
                mJson = new JSONObject(mJsonString);
            } catch (JSONException e) {
                mJson = new JSONObject();
            }
        }
        return mJson;
    }

    /** A string member, or null when absent */
    protected String string(String key) {
        return json().isNull(key) ? null : json().optString(key);
    }

    public String getId() {
        return string("id");
    }
}
