/*
 * One shipping option with an id and a name, read from JSON and passed between components as a
 * Parcelable.
 */
package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A way the shop can ship an order
 */
public class GBShippingMethod implements Parcelable {
    public String id;
    public String name;

    /**
     * json must be non-null; missing keys give empty strings.
     */
    public GBShippingMethod(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
    }

    protected GBShippingMethod(Parcel in) {
        // Same order as writeToParcel: id, then name; changing one side alone mixes the fields up.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GBShippingMethod> CREATOR = new Parcelable.Creator<GBShippingMethod>() {
        public GBShippingMethod createFromParcel(Parcel in) {
            return new GBShippingMethod(in);
        }

        public GBShippingMethod[] newArray(int size) {
            return new GBShippingMethod[size];
        }
    };
}
