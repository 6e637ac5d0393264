/*
 * Shows the photos of one section as a swipeable detail pager. onCreate reads the section id, the
 * start index and the item ids from the intent extras, loads the photos from the DataManager
 * cache, and builds the navbar, toolbar, background and pager. Each page change updates the
 * favourite star, the comment button, the title and the stats, and refreshes the ad banner if one
 * exists. The banner manager is built on the first onResume while the ads module is activated,
 * refreshed on later resumes, and stopped in onStop.
 */
package com.obvizo.v2.core.photos.detail.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.photos.detail.fragments.PhotoDetailFragment;
import com.obvizo.v2.core.photos.detail.views.PhotoDetailToolbarUp;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener, ViewPager.OnPageChangeListener,AdsManagerListener
{
    static final String TAG = PhotoDetailActivity.class.getSimpleName();

    private PhotoDetailToolbarUp mTb;
    /**
     * The list order sets the pager positions, so nbFragments, newFragment and every
     * mPager.getCurrentItem() lookup index into it.
     */
    private List<GBPhoto> mPhotos;
    private ImageView background;
    /**
     * Kept so restoreBackground can put the section image back after setBackgroundColor has
     * cleared it.
     */
    private Drawable backgroundImageDrawable;
    protected ViewGroup mAdView;
    /**
     * Stays null until onResume finds the ads module activated, which is why onPageSelected and
     * onCloseAd check it for null.
     */
    protected IAdsBannerManager bannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GBLog.i(TAG, "onCreate");

        // The intent must carry extras with sectionIndex, selectedItem and items_ids. A missing
        // selectedItem reads as 0, since Bundle.getInt returns 0 by default.
        Bundle b = getIntent().getExtras();
        mSectionId = b.getString("sectionIndex");
        int selectedItem = b.getInt("selectedItem");

        // all photos
        ArrayList<String> list = b.getStringArrayList("items_ids");
        // Casting through List<?> lets the cached list be viewed as GBPhoto, with no check on each
        // element at this point.
        mPhotos = (List<GBPhoto>) (List<?>) DataManager.instance().getItemsFromCacheForDetails(list);


        // Inflating into mRootContainer must come first, because every findViewById below looks up
        // views from this layout.
        getLayoutInflater().inflate(R.layout.photo_detail_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false,(ViewGroup) findViewById(R.id.navbar_container));

        addBackButtonToNavbar();
        // Runs after mPhotos and mNavbar are set, because the title uses the photo count and is
        // written to the navbar.
        refreshPageTitle(selectedItem);

        mTb = new PhotoDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, true,false);

        background = (ImageView) findViewById(R.id.main_background);
        backgroundImageDrawable = DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId));
        background.setImageDrawable(backgroundImageDrawable);
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(this);
        // The adapter is notified before setCurrentItem so that the pager knows the page count
        // when it moves to selectedItem.
        mPagerAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(selectedItem);
        // The pager tells no page change for the first page: its favourite star and stats
        if (mPager.getCurrentItem() == 0 && !mPhotos.isEmpty()) {
            onPageSelected(0);
        }

        // Initial comment button setup
        if (!mPhotos.isEmpty()){
            // Reads the photo at the pager's current position, so it matches the page set above
            // rather than the raw extra.
            mTb.showCommentButton(mPhotos.get(mPager.getCurrentItem()).isCommentsEnabled() && Utils.isStringValid(mPhotos.get(mPager.getCurrentItem()).getCommentsUrl()), true,mPhotos.get(mPager.getCurrentItem()).getNbComments());
        }




        mAdView = findViewById(R.id.ad_view);
        // Moves the ad container down by the navbar height so the banner sits below the navbar.
        // The cast assumes its parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        layoutParams.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(layoutParams);
    }

    private void refreshPageTitle(int item){
        String title = Settings.getGbsettingsSectionDetailNavbartitletoken(mSectionId);
        // For example, with the token "[CURRENT] of [TOTAL]", item 2 and 5 photos, the title
        // becomes "3 of 5", because the index is zero-based.
        title = title.replace("[CURRENT]", String.valueOf(item+1)).replace("[TOTAL]", String.valueOf(mPhotos.size()));
        mNavbar.setTitle(title, true);
    }

    @Override
    protected Fragment newFragment(int position)
    {
        // Called by the inherited pager adapter for each position, from 0 to nbFragments() minus
        // 1.
        return PhotoDetailFragment.newInstance(mSectionId, mPhotos.get(position));
    }

    @Override
    protected int nbFragments()
    {
        return mPhotos.size();
    }


    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem commonToolbarItem)
    {
        // Every toolbar action applies to the photo on the visible page.
        GBPhoto photo = mPhotos.get(mPager.getCurrentItem());
        switch (commonToolbarItem.getType())
        {
            case SHARE:
                IntentUtils.share(this, photo.getTitle(), photo.getUrl(), photo.getId(), mSectionId);
                break;
            case COMMENT:
                CommentListActivity.startActivity(this, mSectionId, photo.getCommentsUrl(), photo.getCommentsPostUrl(), photo.getId(), photo.getTitle());
                break;
            case FAVORITE:
                // isSelected still holds the state from before the click, so a selected star means
                // the photo was a favourite and is now removed.
                if (commonToolbarItem.isSelected())
                {
                    DataManager.instance().deleteFavorite(photo);
                }
                else
                {
                    DataManager.instance().addFavorite(photo, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(photo,mSectionId, photo.getUrlPhoto());

                }
                // The star is set from DataManager's stored state instead of being flipped, so it
                // shows the actual result of the add or delete.
                commonToolbarItem.setSelected(DataManager.instance().isFavorite(photo));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        // The photo is taken from the pager's current item and not from arg0. When onCreate calls
        // this with 0, both are the same.
        GBPhoto photo = mPhotos.get(mPager.getCurrentItem());
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(photo));
        mTb.showCommentButton(photo.isCommentsEnabled() && Utils.isStringValid(photo.getCommentsUrl()), true,photo.getNbComments());

        refreshPageTitle(arg0);

        StatsManager.getInstance().trackPageView("PhotoDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(photo, photo.getUrlPhoto(), mSectionId);


        if (bannerManager != null) {
            bannerManager.refreshBanner(this);
        }
    }

    /*
     * Refreshes the fragments next to the current one and checks the current one's background.
     */
    public void refreshUI(){
        // Neighbours are refreshed only when they exist. With a single photo, both checks fail and
        // only checkBackground runs. The casts assume that every adapter item is a
        // PhotoDetailFragment.
        if (mPager.getCurrentItem()!=0)
            ((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem()-1)).refreshUI();

        if (mPager.getCurrentItem()!=mPagerAdapter.getCount()-1)
            ((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem()+1)).refreshUI();

        ((PhotoDetailFragment) mPagerAdapter.getItem(mPager.getCurrentItem())).checkBackground();
    }

    public CommonNavbar getDetailPhotoNavbar(){
        return mNavbar;
    }

    /**
     * Makes the background plain black
     */
    public void setBackgroundColor(){
        GBLog.i(TAG,"setBackgroundColor");
        // Clearing the image first stops the section picture from covering the black background
        // colour.
        background.setImageDrawable(null);
        background.setBackgroundColor(Color.BLACK);
    }

    /**
     * restore the section background
     */
    public void restoreBackground(){
        GBLog.i(TAG,"restoreBackground");
        background.setImageDrawable(backgroundImageDrawable);
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
    }

    public void animAdBanner(Animation anim){
        // A hidden banner, for example one that onAdFailed set to GONE, is left without animation.
        if (mAdView.getVisibility()== View.VISIBLE)
            mAdView.startAnimation(anim);
    }

    @Override
    public void onResume(){
        super.onResume();
        if (AdsModuleManager.getInstance().isModuleActivated()){
            // The manager is built only once. Later resumes reuse it and only ask it for a fresh
            // banner.
            if (bannerManager==null)
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this,this,mSectionId);
            else
                bannerManager.refreshBanner(this);
        }
    }

    @Override
    public void onAdExists(GBNativeAd gbNativeAd) {

    }

    @Override
    public void onAdExists(View adView) {
        // Removes the previous ad first so the container never holds more than one ad view.
        mAdView.removeAllViews();
        mAdView.addView(adView);
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        // Hides the container so that an empty ad area takes no space below the navbar.
        mAdView.setVisibility(View.GONE);
    }

    public void onCloseAd() {
        if (bannerManager!=null)
            bannerManager.stopBanner();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Stops the banner whenever the activity leaves the screen. onResume refreshes it again
        // when the user comes back.
        onCloseAd();
    }
}
