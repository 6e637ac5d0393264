package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its callback where it scrolled to
 */
public class ObservableWebView extends WebView {

    /** Hears the scroll position (x, y) of a view, each time it changes */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    /**
     * A single callback; setting another replaces it, and null turns it off.
     */
    private OnScrollChangedCallback mCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallback != null) {
            // Only the new position is passed on; the old one is dropped.
            mCallback.onScroll(l, t);
        }
    }
}
