package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

/**
 * The page's "GalleryPicture" object: a tap on a photo of the item (by its id) opens it full screen in the photo viewer
 */
public class OpenPhotoJavascriptInterface {
    private final Activity mActivity;
    private final LinkedHashMap<String, String> mList;

    /** list: the item's photos, id to url, in their order */
    public OpenPhotoJavascriptInterface(Activity activity, LinkedHashMap<String, String> list, Fragment fragment) {
        mActivity = activity;
        mList = list;
    }

    /**
     * The map itself, so changes to it change later lookups.
     */
    public LinkedHashMap<String, String> getmList() {
        return mList;
    }

    /** Shows the photo of the id; the other arguments place the photo on screen, for an animation */
    @JavascriptInterface
    public void showDetailGalleryImage(String id, boolean fromHeader, int x, int y, int width, int height) {
        // An id not in the item's photos does nothing.
        final String url = mList.get(id);
        if (url == null) {
            return;
        }
        // Interface calls come on a WebView thread; the activity starts from the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any app that views images may open it.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
                } catch (ActivityNotFoundException e) {
                    // No viewer: logged, the tap does nothing.
                    GBLog.w("OpenPhotoJavascriptInterface", "No photo viewer for " + url);
                }
            }
        });
    }
}
