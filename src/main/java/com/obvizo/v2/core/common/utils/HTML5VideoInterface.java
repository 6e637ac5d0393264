package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The pages' HTML5 videos ("VideoHTML5" in JavaScript): a video plays in the app that handles its url
 */
public class HTML5VideoInterface {
    private final Activity mActivity;

    public HTML5VideoInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentUtils.doActionView(mActivity, url);
            }
        });
    }
}
