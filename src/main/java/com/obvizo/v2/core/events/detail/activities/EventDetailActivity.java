package com.obvizo.v2.core.events.detail.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a section ("sectionIndex"), from the ids of the items ("items_ids", the events among them, in DataManager's
 * cache) starting at the selected one ("selectedItem"): a page per event in the layout it asks for, else the section's
 * (cover, banner or classic), under the navbar, which follows the page's scroll.
 */
public class EventDetailActivity extends DetailSwipeActivity {
    private final List<GBEvent> mEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        int selected = extras.getInt("selectedItem"), selectedIndex = 0;
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids)) {
            if (item instanceof GBEvent) {
                if (selected >= 0 && selected < ids.size() && item.getId().equals(ids.get(selected))) {
                    selectedIndex = mEvents.size();
                }
                mEvents.add((GBEvent) item);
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
        return mEvents.size();
    }

    @Override
    protected Fragment newFragment(int position) {
        GBEvent event = mEvents.get(position);
        String name = event.getContentTemplate();
        ContentTemplateType template = name == null ? Settings.getGbsettingsSectionDetailEventcontenttemplate(mSectionId)
                : "GBEventContentTemplateTypeCover".equals(name) ? ContentTemplateType.COVER
                : "GBEventContentTemplateTypeBanner".equals(name) ? ContentTemplateType.BANNER : ContentTemplateType.CLASSIC;
        switch (template) {
            case BANNER:
                return EventDetailBannerFragment.newInstance(mSectionId, event, false);
            case COVER:
                return EventDetailCoverFragment.newInstance(mSectionId, event, false);
            default:
                return EventDetailClassicFragment.newInstance(mSectionId, event, false);
        }
    }

    /** A page scrolled from old to new: the navbar follows */
    public void onScroll(int scrollOld, int scrollNew) {
        mNavbar.notifyScrollChanged(scrollNew, scrollOld, 0);
    }
}
