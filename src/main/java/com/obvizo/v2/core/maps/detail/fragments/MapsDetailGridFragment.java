/*
 * Builds a transparent WebView that renders a place's HTML content, taken from the fragment
 * arguments and padded at the top by the section's navbar height. Every link the page tries to
 * load is intercepted. The app's link manager gets the first try, and when it declines, the url is
 * passed to IntentUtils.doActionView, so the WebView itself never navigates away.
 */
package com.obvizo.v2.core.maps.detail.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBMaps;

/**
 * A place whose page is its own HTML ("contenttemplate" html): the page, under the navbar; its links open in the app
 * or the browser
 */
public class MapsDetailGridFragment extends Fragment {

    /**
     * The "section_index" and "map" keys are read back in onCreateView; the place travels as a
     * Parcelable.
     */
    public static MapsDetailGridFragment newInstance(String sectionId, GBMaps place, boolean hasAdView) {
        MapsDetailGridFragment fragment = new MapsDetailGridFragment();
        Bundle args = new Bundle();
        args.putString("section_index", sectionId);
        args.putParcelable("map", place);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String sectionId = getArguments().getString("section_index");
        GBMaps place = getArguments().getParcelable("map");
        WebView page = new WebView(getActivity());
        page.setBackgroundColor(Color.TRANSPARENT);
        // Top padding equal to the navbar height keeps the start of the page clear of the navbar.
        page.setPadding(0, NavbarUtils.getNavbarHeight(sectionId), 0, 0);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // processInternalLink returns false when the app does not handle the url, and only
                // then is the url sent out as a view action.
                if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, sectionId))) {
                    IntentUtils.doActionView(getActivity(), url);
                }
                // Returning true on both paths stops the WebView from loading any tapped url
                // itself.
                return true;
            }
        });
        // The app's base url lets relative links and resources in the HTML resolve against it.
        page.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), place.getContent(), "text/html", "utf-8", null);
        return page;
    }
}
