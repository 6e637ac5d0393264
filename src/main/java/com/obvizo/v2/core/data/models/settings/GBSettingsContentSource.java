package com.obvizo.v2.core.data.models.settings;

/** A content source of the settings: the request that gives its content */
public class GBSettingsContentSource {
    private final String mRequestString;

    /**
     * The request is kept as given; it is not parsed or checked here.
     */
    public GBSettingsContentSource(String requestString) {
        mRequestString = requestString;
    }

    public String getRequestString() {
        return mRequestString;
    }
}
