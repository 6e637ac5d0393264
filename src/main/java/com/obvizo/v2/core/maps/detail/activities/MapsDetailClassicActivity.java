package com.obvizo.v2.core.maps.detail.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a section ("sectionIndex"), from the ids of the items ("items_ids", the places among them, in DataManager's
 * cache) starting at the selected one ("selectedItem"): a page per place, its HTML page when it asks for it, under the navbar.
 */
public class MapsDetailClassicActivity extends DetailSwipeActivity {
    private final List<GBMaps> mPlaces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPlaces is handed to readItems before the pager is set up, since the pager's count and
        // pages come from mPlaces.
        setupSectionPager(readItems(GBMaps.class, mPlaces));
    }

    @Override
    protected int nbFragments() {
        return mPlaces.size();
    }

    @Override
    protected Fragment newFragment(int position) {
        GBMaps place = mPlaces.get(position);
        String template = place.getContentTemplate();
        // Case-insensitive: "HTML" or "xhtml" both end in html and get the web page. A null
        // template gets the classic page.
        if (template != null && template.toLowerCase().endsWith("html")) {
            return MapsDetailGridFragment.newInstance(mSectionId, place, false);
        }
        return MapsDetailFragment.newInstance(mSectionId, place, false);
    }

    /** A page scrolled from old to new: the navbar follows */
    public void onScroll(int scrollOld, int scrollNew) {
        mNavbar.notifyScrollChanged(scrollNew, scrollOld, 0);
    }
}
