package com.obvizo.v2;

/**
 * Build-time identity of the app: backend address, API keys and name
 */
public class CommonConstants {
    /** The backend: the system property obvizo.backend.url, else this machine */
    public static final String BASE_URL = System.getProperty("obvizo.backend.url", "http://localhost:8080");
    public static final String CUSTOM_SETTINGS_URL = "";
    public static final String WM_API_KEY = "";
    public static final String WM_API_SECRET = "";
    public static final String APP_NAME = "Obvizo";
    public static final String APP_GENERAL_SHARED_PREFERENCES = "GBGeneralPreferences";
}
