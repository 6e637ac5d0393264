/*
 * Forwards each scroll change to every registered callback, in the order they were added, with the
 * new x and y. It reuses the callback interface declared in ObservableWebView, so one listener can
 * serve both kinds of view.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its callbacks where it scrolled to
 */
public class ObservableScrollView extends ScrollView {
    private final List<ObservableWebView.OnScrollChangedCallback> mCallbacks = new ArrayList<>();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedCallback(ObservableWebView.OnScrollChangedCallback callback) {
        // Nothing here removes a callback, and adding the same one twice makes it hear each scroll
        // twice.
        mCallbacks.add(callback);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ObservableWebView.OnScrollChangedCallback callback : mCallbacks) {
            callback.onScroll(l, t);
        }
    }
}
