package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

import java.lang.ref.WeakReference;

/**
 * The base of the detail screens: a pager of one page (fragment) per item. The subclass inflates its layout into
 * mRootContainer, makes mNavbar, and sets mPagerAdapter on its ViewPager once its items are read.
 */
public abstract class DetailSwipeActivity extends FragmentActivity {
    protected String mSectionId;
    protected ViewGroup mRootContainer;
    protected CommonNavbar mNavbar;
    protected ViewPager mPager;
    protected DetailPagerAdapter mPagerAdapter;
    /** The live pages, by position */
    protected final SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();

    /** The page of the item at the position */
    protected abstract Fragment newFragment(int position);

    protected abstract int nbFragments();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootContainer = new FrameLayout(this);
        setContentView(mRootContainer);
        mPagerAdapter = new DetailPagerAdapter();
    }

    /** The navbar's back button, closing the screen: NavbarUtils.generateNavbar(..., true, ...) has added it already */
    protected void addBackButtonToNavbar() {
    }

    /** The pages; getItem gives the live page of a position when there is one */
    public class DetailPagerAdapter extends FragmentStatePagerAdapter {

        DetailPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            WeakReference<Fragment> live = mFragList.get(position);
            return live != null && live.get() != null ? live.get() : newFragment(position);
        }

        @Override
        public int getCount() {
            return nbFragments();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragList.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mFragList.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    // Sounds

}
