package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

/**
 * The base of the detail screens: a pager of one page (fragment) per item. The subclass inflates its layout into
 * mRootContainer, makes mNavbar, and sets mPagerAdapter on its ViewPager once its items are read.
 */
public abstract class DetailSwipeActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener,
        UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {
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
        mRootContainer.setId(R.id.detail_root);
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

    // Bookmarks and search

    @Override
    public void loginSuccessful() {
        manageOverlayFragments(mSectionId);
    }

    @Override
    public void onLogoutDone() {
        manageOverlayFragments(mSectionId);
    }

    /**
     * Over the screen, the login page while the user must log in to see the section, else the "not authorized" page
     * while the user may not see it; an overlay no longer needed gives way to the other or goes
     */
    protected void manageOverlayFragments(String forSectionId) {
        GBApiUserManager users = GBApiUserManager.instance();
        boolean unauthorized = users.showUnauthorizedScreen("root") || users.showUnauthorizedScreen(forSectionId);
        Fragment current = getSupportFragmentManager().findFragmentByTag("OVERLAY");
        Fragment overlay = users.showRootLoginView() && (Settings.getGbsettingsIsrestricted() || Settings.getGbsettingsSectionsIsrestrictedWithPath(forSectionId))
                ? FragmentFactory.createLoginFragment("none", this, false)
                : unauthorized ? FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this) : null;
        if (current == null || (current instanceof UserLoginFragment ? !users.showRootLoginView()
                : current instanceof UserNotAuthorizedClassicFragment && !unauthorized)) {
            if (overlay != null) {
                getSupportFragmentManager().beginTransaction().replace(mRootContainer.getId(), overlay, "OVERLAY").commit();
            } else if (current != null) {
                getSupportFragmentManager().beginTransaction().remove(current).commit();
            }
        }
    }

    // ===================================================================
    // Host of photo pages (photos, bookmarks and search pagers override what they show differently)

    public CommonNavbar getDetailPhotoNavbar() {
        return mNavbar;
    }

    /** Shows or hides what goes with full-screen photos */
    public void refreshUI() {
    }

    /** The background of full-screen photos */
    public void setBackgroundColor() {
    }

    /** The background back from full screen */
    public void restoreBackground() {
    }

    public void animAdBanner(android.view.animation.Animation animation) {
    }
}
