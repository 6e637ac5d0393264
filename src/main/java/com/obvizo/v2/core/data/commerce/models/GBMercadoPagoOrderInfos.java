/*
 * Holds the two values read from a payment order's JSON, a public key and a preference id, and
 * carries them through a Parcel.
 */
package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What Mercado Pago needs to pay an order: the shop's public key and the payment preference
 */
public class GBMercadoPagoOrderInfos implements Parcelable {
    public String publicKey;
    public String preferenceId;

    /** Reads the infos; null JSON gives none */
    public GBMercadoPagoOrderInfos(JSONObject json) {
        // With null JSON both fields stay null; a missing key gives an empty string through
        // optString.
        if (json != null) {
            publicKey = json.optString("public_key");
            preferenceId = json.optString("preference_id");
        }
    }

    protected GBMercadoPagoOrderInfos(Parcel in) {
        // Read in the order writeToParcel writes them: public key, then preference id.
        publicKey = in.readString();
        preferenceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(publicKey);
        out.writeString(preferenceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<GBMercadoPagoOrderInfos> CREATOR = new Parcelable.Creator<GBMercadoPagoOrderInfos>() {
        public GBMercadoPagoOrderInfos createFromParcel(Parcel in) {
            return new GBMercadoPagoOrderInfos(in);
        }

        public GBMercadoPagoOrderInfos[] newArray(int size) {
            return new GBMercadoPagoOrderInfos[size];
        }
    };
}
