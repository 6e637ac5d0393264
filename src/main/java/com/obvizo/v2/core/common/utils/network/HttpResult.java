/*
 * Holds what a request gave back: its url, status code, body bytes and an error text set when the
 * connection itself failed. Status starts at -1 and the body empty, so a request with no response
 * reports not 2XX and an empty body.
 */
package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The answer to an HTTP request: its status code and its body
 */
public class HttpResult {
    private String mRequestUrl;
    private int mStatusCode = -1;
    private byte[] mBody = new byte[0];
    private String mErrorMessage;

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    void setResponse(int statusCode, byte[] body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    /** Why the request failed: the connection's error, or the HTTP status */
    public String getErrorMessage() {
        // Without a connection error this falls back to the status, e.g. "HTTP 404", or "HTTP -1"
        // when no response was set.
        return mErrorMessage != null ? mErrorMessage : "HTTP " + mStatusCode;
    }

    void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public boolean is2XX() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    /**
     * Each call gives a new stream over the whole body.
     */
    public InputStream getDownloadStream() {
        return new ByteArrayInputStream(mBody);
    }

    public String getBodyAsString() {
        return new String(mBody, StandardCharsets.UTF_8);
    }
}
