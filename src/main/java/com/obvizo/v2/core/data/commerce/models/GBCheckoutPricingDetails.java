package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The pricing of a checkout as the shop details it; for now its shipping
 */
public class GBCheckoutPricingDetails implements Parcelable {

    /** An amount of the pricing */
    public static class Amount {
        public double total;

        Amount(double total) {
            this.total = total;
        }
    }

    /** The shipping's amount; null when the shop gave none */
    public Amount shipping;

    /** Reads the pricing details; null JSON gives no details */
    public GBCheckoutPricingDetails(JSONObject json) {
        // The "shipping" key is optional. Without it, or with null JSON, shipping stays null.
        JSONObject jsonShipping = json == null ? null : json.optJSONObject("shipping");
        if (jsonShipping != null) {
            // An absent total gives NaN, not 0.
            shipping = new Amount(jsonShipping.optDouble("total"));
        }
    }

    protected GBCheckoutPricingDetails(Parcel in) {
        // A leading 1 flags a shipping amount. The reads must follow the order of writeToParcel.
        if (in.readInt() == 1) {
            shipping = new Amount(in.readDouble());
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A presence flag is written first, so a null shipping survives the round trip.
        out.writeInt(shipping != null ? 1 : 0);
        if (shipping != null) {
            out.writeDouble(shipping.total);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GBCheckoutPricingDetails> CREATOR = new Parcelable.Creator<GBCheckoutPricingDetails>() {
        public GBCheckoutPricingDetails createFromParcel(Parcel in) {
            return new GBCheckoutPricingDetails(in);
        }

        public GBCheckoutPricingDetails[] newArray(int size) {
            return new GBCheckoutPricingDetails[size];
        }
    };
}
