package com.obvizo.v2.core.couponing.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of the couponing API: its HTTP code (410: the section is gone), the coupons of a list, or the coupon of a
 * request about one
 */
public class GBCouponingResponse {
    private final int mHttpResponseCode;
    /**
     * Never null; empty when the answer held no list. It is filled through the returned list,
     * since there is no setter.
     */
    private final List<Object> mResponseListObjects = new ArrayList<>();
    /**
     * Null when the answer held no single object.
     */
    private Object mResponseObject;
    /**
     * Null until a failure sets it.
     */
    private String mErrorMessage;

    public GBCouponingResponse(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public List<Object> getResponseListObjects() {
        return mResponseListObjects;
    }

    public Object getResponseObject() {
        return mResponseObject;
    }

    void setResponseObject(Object object) {
        mResponseObject = object;
    }

    /** The server's message of a failure */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    void setErrorMessage(String message) {
        mErrorMessage = message;
    }
}
