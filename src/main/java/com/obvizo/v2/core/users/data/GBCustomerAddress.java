/*
 * Holds a customer's postal address as plain string fields. The fields are filled either from a
 * JSON object or from a Parcel, so the address can be passed between components. The parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.obvizo.v2.core.users.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A customer's postal address, for billing or shipping
 */
public class GBCustomerAddress implements Parcelable {
    public String id;
    public String firstName;
    public String lastName;
    public String address;
    public String zipCode;
    public String city;
    public String country;
    public String phoneNumber;

    /**
     * JSON keys differ from field names: "first_name", "last_name", "address1", "zip" and "phone"
     * fill firstName, lastName, address, zipCode and phoneNumber. optString gives an empty string,
     * not null, for a missing key.
     */
    public GBCustomerAddress(JSONObject json) {
        id = json.optString("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        address = json.optString("address1");
        zipCode = json.optString("zip");
        city = json.optString("city");
        country = json.optString("country");
        phoneNumber = json.optString("phone");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later field is shifted.
     */
    protected GBCustomerAddress(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        address = in.readString();
        zipCode = in.readString();
        city = in.readString();
        country = in.readString();
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(address);
        out.writeString(zipCode);
        out.writeString(city);
        out.writeString(country);
        out.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Creator that Parcelable requires to rebuild instances; newArray serves typed arrays of
     * addresses.
     */
    public static final Parcelable.Creator<GBCustomerAddress> CREATOR = new Parcelable.Creator<GBCustomerAddress>() {
        public GBCustomerAddress createFromParcel(Parcel in) {
            return new GBCustomerAddress(in);
        }

        public GBCustomerAddress[] newArray(int size) {
            return new GBCustomerAddress[size];
        }
    };
}
