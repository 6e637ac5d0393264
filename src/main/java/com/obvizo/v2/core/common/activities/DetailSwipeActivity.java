package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of the detail screens: a pager of one page (fragment) per item. The subclass inflates its layout into
 * mRootContainer, makes mNavbar, and sets mPagerAdapter on its ViewPager once its items are read.
 */
public abstract class DetailSwipeActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener,
        UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {
    /**
     * The section of the screen, set by readItems from the "sectionIndex" extra; it is null until
     * then.
     */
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
        // The root needs an id because manageOverlayFragments puts its overlay fragment into this
        // container by id.
        mRootContainer = new FrameLayout(this);
        mRootContainer.setId(R.id.detail_root);
        setContentView(mRootContainer);
        // The adapter exists before the items are read. Its count comes from nbFragments, and the
        // pager only receives it in setupSectionPager.
        mPagerAdapter = new DetailPagerAdapter();
    }

    /**
     * The items of the intent ("items_ids", in DataManager's cache) of the kind, in order, into the list; the index among
     * them of the selected one ("selectedItem"), 0 when it is not of the kind. Reads the section ("sectionIndex") too.
     */
    protected <T extends GBItem> int readItems(Class<T> kind, List<T> items) {
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        // "selectedItem" is an index into the ids. The returned index counts only the kept items.
        // For example, with ids [a, b, c], selected 2, and b not of the kind, the items are [a, c]
        // and the method returns 1.
        int selected = extras.getInt("selectedItem"), selectedIndex = 0;
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids)) {
            if (kind.isInstance(item)) {
                // An out-of-range "selectedItem" matches nothing, so the selection stays at 0.
                if (selected >= 0 && selected < ids.size() && item.getId().equals(ids.get(selected))) {
                    // The size before the add is the index this item is about to take.
                    selectedIndex = items.size();
                }
                items.add(kind.cast(item));
            }
        }
        return selectedIndex;
    }

    /** The pager of the pages on the section's background, under its navbar, at the page */
    protected void setupSectionPager(int page) {
        // The layout is attached to the root, so the activity's findViewById finds its views.
        getLayoutInflater().inflate(R.layout.detail_pager_activity, mRootContainer, true);
        ImageView background = findViewById(R.id.main_background);
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        // This comes after setAdapter, because a pager without an adapter has no page to move to.
        mPager.setCurrentItem(page);
    }

    /**
     * The toolbar buttons every item's page has: favourite (DataManager's favourites), share, comments (Disqus when the
     * section enables it, else the app's); false for another button
     */
    protected boolean onItemToolbarButton(GBItem item, CommonToolbarItem button) {
        switch (button.getType()) {
            case FAVORITE:
                if (DataManager.instance().isFavorite(item)) {
                    DataManager.instance().deleteFavorite(item);
                } else {
                    DataManager.instance().addFavorite(item, mSectionId);
                    // Only adding a favourite is counted.
                    StatsManager.getInstance().trackItemFavorite(item, mSectionId, item.getThumbnail());
                }
                // The state is read back from DataManager rather than flipped, so the button shows
                // what is actually stored.
                button.setSelected(DataManager.instance().isFavorite(item));
                return true;
            case SHARE:
                IntentUtils.share(this, item.getTitle(), item.getUrl(), item.getId(), mSectionId);
                return true;
            case COMMENT:
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    DisqusCommentsActivity.startActivity(this, mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mSectionId),
                            Utils.isStringValid(item.getDisqusUrl()) ? item.getDisqusUrl() : item.getUrl(), item.getTitle(), item.getDisqusIdentifier());
                } else {
                    CommentListActivity.startActivity(this, mSectionId, item.getCommentsUrl(), item.getCommentsPostUrl(), item.getId(), item.getTitle());
                }
                return true;
            default:
                // Returning false lets the caller handle its own buttons, such as the text size.
                return false;
        }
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
            // A page that has been collected leaves a cleared reference, and a new page is made in
            // its place.
            WeakReference<Fragment> live = mFragList.get(position);
            return live != null && live.get() != null ? live.get() : newFragment(position);
        }

        @Override
        public int getCount() {
            return nbFragments();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This may be the page the adapter already holds for the position, not one just made
            // by getItem, so the page is recorded here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragList.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page leaves the live list as soon as the pager drops it.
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
        // "root" is asked for the whole app, and forSectionId for this section.
        boolean unauthorized = users.showUnauthorizedScreen("root") || users.showUnauthorizedScreen(forSectionId);
        Fragment current = getSupportFragmentManager().findFragmentByTag("OVERLAY");
        // The login page wins over the "not authorized" page when both apply.
        Fragment overlay = users.showRootLoginView() && (Settings.getGbsettingsIsrestricted() || Settings.getGbsettingsSectionsIsrestrictedWithPath(forSectionId))
                ? FragmentFactory.createLoginFragment("none", this, false)
                : unauthorized ? FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this) : null;
        // A shown overlay changes only when it is no longer due: a login page once login is no
        // longer needed, or a "not authorized" page once the user is authorized. With no overlay
        // shown, the due one, if any, is added.
        if (current == null || (current instanceof UserLoginFragment ? !users.showRootLoginView()
                : current instanceof UserNotAuthorizedClassicFragment && !unauthorized)) {
            if (overlay != null) {
                // The "OVERLAY" tag is how the next call finds the overlay. replace swaps out
                // whatever fragment the root container holds.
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
