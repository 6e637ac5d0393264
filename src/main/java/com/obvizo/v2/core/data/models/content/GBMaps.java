/*
 * A place item that adds its website, pin icon and pin colour, and gives its distance through
 * GBItem.formatDistance. It crosses a Parcel as the text of its whole JSON, which CREATOR parses
 * back into a new GBMaps.
 */
package com.obvizo.v2.core.data.models.content;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place
 */
public class GBMaps extends GBItem implements Parcelable {

    public GBMaps(JSONObject json) {
        super(json);
    }

    public String getAddress() {
        return mJson.optString("address");
    }

    public String getDistanceString() {
        return formatDistance();
    }

    // ===================================================================
    // Detail screen: its website and its pin; a place travels in a Parcel as its JSON

    public String getWebsite() {
        return mJson.optString("website");
    }

    public String getPinIconUrl() {
        return mJson.optString("piniconurl");
    }

    /** The colour of the pin ("piniconcolor", "#RRGGBB"), else black */
    public int getPinIconColor() {
        try {
            // Both caught exceptions fall back to black, so text that Color.parseColor cannot
            // read, including the "" of an absent member, never reaches the caller.
            return Color.parseColor(mJson.optString("piniconcolor"));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            return Color.BLACK;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written, so every member travels, and CREATOR must parse it back.
        dest.writeString(mJson.toString());
    }

    public static final Creator<GBMaps> CREATOR = new Creator<GBMaps>() {
        @Override
        public GBMaps createFromParcel(Parcel source) {
            try {
                return new GBMaps(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Text that no longer parses is rethrown unchecked, since createFromParcel cannot
                // throw JSONException.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public GBMaps[] newArray(int size) {
            return new GBMaps[size];
        }
    };
}
