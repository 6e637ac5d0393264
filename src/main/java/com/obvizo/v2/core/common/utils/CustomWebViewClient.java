package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

/**
 * The client of the app's content pages; a subclass names the JavaScript interfaces its page uses
 */
public class CustomWebViewClient extends WebViewClient {

    protected String[] getJavascriptInterfaceNames() {
        return new String[0];
    }
}
