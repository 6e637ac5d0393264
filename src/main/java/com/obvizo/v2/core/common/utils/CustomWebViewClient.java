package com.obvizo.v2.core.common.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the pages of items. Once a page is loaded, its images with an id open the gallery through the
 * "GalleryPicture" JavaScript interface when the page has it (see getJavascriptInterfaceNames)
 */
public class CustomWebViewClient extends WebViewClient {

    /** The JavaScript interfaces the page was given */
    protected String[] getJavascriptInterfaceNames() {
        // None by default, so nothing is injected unless a subclass lists the interfaces it added.
        return new String[0];
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every load, since the images exist only then.
        for (String name : getJavascriptInterfaceNames()) {
            if ("GalleryPicture".equals(name)) {
                // Replaces any onclick the images already had; images without an id are left
                // alone.
                view.loadUrl("javascript:(function(){var im=document.querySelectorAll('img[id]');for(var i=0;i<im.length;i++)"
                        + "im[i].onclick=function(){var r=this.getBoundingClientRect();"
                        + "GalleryPicture.showDetailGalleryImage(this.id,false,Math.round(r.top),Math.round(r.height),0,0);};})()");
            }
        }
    }
}
