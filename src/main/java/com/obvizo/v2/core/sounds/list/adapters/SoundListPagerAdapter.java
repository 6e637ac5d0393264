/*
 * Supplies a pager with a single page: a SoundBaseListFragment for the section and its template.
 * instantiateItem records whichever fragment the base adapter returns, including one it reuses
 * from the FragmentManager without calling getItem. This lets getCurrentFragment hand back the
 * live page.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of a sound section: its list of sounds in the section's template
 */
public class SoundListPagerAdapter extends FragmentPagerAdapter {
    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;
    /**
     * Filled by instantiateItem and keyed by position; nothing here removes entries.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public SoundListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored because getCount is 1, so only position 0 is ever asked for.
        return SoundBaseListFragment.newInstance(mSectionId, mTemplateType);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either reuses the fragment already in the FragmentManager or calls
        // getItem, so the stored fragment is always the one on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    /** The page shown at the position, null before it is made */
    public Fragment getCurrentFragment(int position) {
        return mFragments.get(position);
    }
}
