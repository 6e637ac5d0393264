package com.obvizo.v2.core.events.detail.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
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
        // mEvents is handed to readItems. nbFragments and newFragment read only this list, so the
        // pager shows what it holds.
        setupSectionPager(readItems(GBEvent.class, mEvents));
    }

    @Override
    protected int nbFragments() {
        return mEvents.size();
    }

    @Override
    protected Fragment newFragment(int position) {
        GBEvent event = mEvents.get(position);
        String name = event.getContentTemplate();
        // The event's own template wins. Null falls back to the section's, and any unknown name
        // gives CLASSIC.
        ContentTemplateType template = name == null ? Settings.getGbsettingsSectionDetailEventcontenttemplate(mSectionId)
                : "GBEventContentTemplateTypeCover".equals(name) ? ContentTemplateType.COVER
                : "GBEventContentTemplateTypeBanner".equals(name) ? ContentTemplateType.BANNER : ContentTemplateType.CLASSIC;
        switch (template) {
            case BANNER:
                return EventDetailBannerFragment.newInstance(mSectionId, event, false);
            case COVER:
                return EventDetailCoverFragment.newInstance(mSectionId, event, false);
            // CLASSIC and any other template get the classic page.
            default:
                return EventDetailClassicFragment.newInstance(mSectionId, event, false);
        }
    }

    /** A page scrolled from old to new: the navbar follows */
    public void onScroll(int scrollOld, int scrollNew) {
        // notifyScrollChanged takes the new position before the old one.
        mNavbar.notifyScrollChanged(scrollNew, scrollOld, 0);
    }
}
