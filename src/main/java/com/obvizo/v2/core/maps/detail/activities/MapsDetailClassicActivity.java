package com.obvizo.v2.core.maps.detail.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.data.Settings;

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
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        int selected = extras.getInt("selectedItem"), selectedIndex = 0;
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids)) {
            if (item instanceof GBMaps) {
                if (selected >= 0 && selected < ids.size() && item.getId().equals(ids.get(selected))) {
                    selectedIndex = mPlaces.size();
                }
                mPlaces.add((GBMaps) item);
            }
        }
        getLayoutInflater().inflate(R.layout.detail_pager_activity, mRootContainer, true);
        ImageView background = findViewById(R.id.main_background);
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(selectedIndex);
    }

    @Override
    protected int nbFragments() {
        return mPlaces.size();
    }

    @Override
    protected Fragment newFragment(int position) {
        GBMaps place = mPlaces.get(position);
        String template = place.getContentTemplate();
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
