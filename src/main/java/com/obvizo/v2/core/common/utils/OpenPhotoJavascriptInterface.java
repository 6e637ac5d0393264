package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

/**
 * The images of an item's page ("GalleryPicture" in JavaScript): a tapped image (by id) opens full screen
 */
public class OpenPhotoJavascriptInterface {
    private final Activity mActivity;
    private final LinkedHashMap<String, String> mImages;
    private final Fragment mFragment;

    public OpenPhotoJavascriptInterface(Activity activity, LinkedHashMap<String, String> images, Fragment fragment) {
        mActivity = activity;
        mImages = images;
        mFragment = fragment;
    }

    /** Opens the image of the id full screen; the place of the image on the page (dp) is where the opening starts */
    @JavascriptInterface
    public void showDetailGalleryImage(String imageId, boolean isHeader, int topDp, int heightDp, int leftDp, int widthDp) {
        final String url = mImages.get(imageId);
        if (url == null || !mFragment.isAdded()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "image/*"));
                } catch (android.content.ActivityNotFoundException e) {
                    GBLog.w("OpenPhotoJavascriptInterface", "No viewer for " + url);
                }
            }
        });
    }
}
