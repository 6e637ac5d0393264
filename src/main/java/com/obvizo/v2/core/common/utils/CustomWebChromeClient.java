package com.obvizo.v2.core.common.utils;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's content pages: their console goes to the log
 */
public class CustomWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        GBLog.d("WebConsole", message.message());
        // True marks the message handled, so the WebView does not log it again.
        return true;
    }
}
