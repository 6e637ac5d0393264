package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP requests: call them off the main thread
 */
public class GBNetworkManager {
    private static final String TAG = GBNetworkManager.class.getSimpleName();
    private static final int TIMEOUT_MS = 15000;
    private static GBNetworkManager sInstance;

    /**
     * Created on first use; synchronized so two threads get one instance.
     */
    public static synchronized GBNetworkManager instance() {
        if (sInstance == null) {
            sInstance = new GBNetworkManager();
        }
        return sInstance;
    }

    /** GET the url with the given headers (may be null); a failed connection gives a result that is not 2XX */
    public HttpResult get(String url, Map<String, String> headers) {
        return request("GET", url, headers, null, null);
    }

    /** POSTs the body, of the given content type, with the given headers (may be null); a failed connection gives a result that is not 2XX */
    public HttpResult post(String url, Map<String, String> headers, String contentType, byte[] body) {
        return request("POST", url, headers, contentType, body);
    }

    private HttpResult request(String method, String url, Map<String, String> headers, String contentType, byte[] body) {
        HttpResult result = new HttpResult();
        result.setRequestUrl(url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds each for connecting and for reading.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type among them.
                connection.setRequestProperty("Content-Type", contentType);
                connection.getOutputStream().write(body);
            }
            int code = connection.getResponseCode();
            // Responses of 400 and above read the error stream, as getInputStream throws for them;
            // a missing stream gives an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            result.setResponse(code, in == null ? new byte[0] : in.readAllBytes());
        } catch (Exception e) {
            GBLog.e(TAG, method + " " + url + " failed", e);
            result.setErrorMessage(e.toString());
        } finally {
            if (connection != null) {
                // Always released, whether or not the request succeeded.
                connection.disconnect();
            }
        }
        return result;
    }
}
