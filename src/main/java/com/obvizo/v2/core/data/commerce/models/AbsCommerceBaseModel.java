package com.obvizo.v2.core.data.commerce.models;

import org.json.JSONObject;

/**
 * A model of the shop, known by its id
 */
public abstract class AbsCommerceBaseModel {
    public String id;

    /**
     * Leaves id null, for models that set it themselves, as when read from a Parcel.
     */
    protected AbsCommerceBaseModel() {
    }

    protected AbsCommerceBaseModel(JSONObject json) {
        // An absent id gives "", not null.
        id = json.optString("id");
    }
}
