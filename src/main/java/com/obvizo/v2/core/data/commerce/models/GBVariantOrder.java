/*
 * An order line read from JSON: its id from AbsCommerceBaseModel, plus product id, name, quantity,
 * unit price and total, carried through a Parcel.
 */
package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A line of an order: a product variant, its quantity and prices
 */
public class GBVariantOrder extends AbsCommerceBaseModel implements Parcelable {
    public String productId;
    public String name;
    public int quantity;
    public double price;
    public double total;

    public GBVariantOrder(JSONObject json) {
        // The base class reads "id" from the same object.
        super(json);
        productId = json.optString("product_id");
        name = json.optString("name");
        // Missing numbers give 0 for quantity and NaN for the prices, per optInt and optDouble.
        quantity = json.optInt("quantity");
        price = json.optDouble("price");
        total = json.optDouble("total");
    }

    protected GBVariantOrder(Parcel in) {
        // The inherited id is restored here directly, since this constructor doesn't go through
        // the JSON one.
        id = in.readString();
        productId = in.readString();
        name = in.readString();
        quantity = in.readInt();
        price = in.readDouble();
        total = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Six values, in the same order the Parcel constructor reads them.
        out.writeString(id);
        out.writeString(productId);
        out.writeString(name);
        out.writeInt(quantity);
        out.writeDouble(price);
        out.writeDouble(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GBVariantOrder> CREATOR = new Parcelable.Creator<GBVariantOrder>() {
        public GBVariantOrder createFromParcel(Parcel in) {
            return new GBVariantOrder(in);
        }

        public GBVariantOrder[] newArray(int size) {
            return new GBVariantOrder[size];
        }
    };
}
