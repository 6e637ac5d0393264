package com.obvizo.v2.core.data.models.loyalty;

import java.io.Serializable;

/**
 * An object of the loyalty API, by its id
 */
public class GBBaseModel implements Serializable {
    /**
     * This is set by the subclass constructors from the JSON's "id".
     */
    protected String mId;

    public String getId() {
        return mId;
    }
}
