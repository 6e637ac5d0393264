package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's "VideoHTML5" object: a video of the page plays full screen in the app that shows it
 */
public class HTML5VideoInterface {
    private final Activity mActivity;

    public HTML5VideoInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        // JavaScript interface methods run on a WebView thread; activities start from the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No app for the url is only logged.
                IntentUtils.doActionView(mActivity, url);
            }
        });
    }
}
