/*
 * Shows a pager of podcast sounds under a navbar that carries a custom toolbar, and keeps the
 * toolbar buttons, mini player and stats in step with the selected page. onCreate inflates the
 * layout into the inherited root container. It then builds the navbar and toolbar, styles the
 * background, wires the pager to the inherited adapter and sound list, and finally sets up the
 * mini player. Each page change goes through setCurrentSound, which reads the sound at that
 * position and sets the toolbar's share, favorite, comment and purchase buttons from it.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarUp;
import com.obvizo.v2.data.Settings;

public class SoundPodcastDetailToolbarUpActivity extends SoundPodcastDetailActivity {

    /**
     * Created in onCreate before any call to setCurrentSound, which writes to it, so it must exist
     * before the first page is selected.
     */
    private SoundPodcastDetailToolbarUp mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaches the layout to the inherited root container (attachToRoot is true), so the
        // findViewById calls below can reach its views.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbarup_activity, mRootContainer, true);

        //Initialisation de la navbar
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false,
                (ViewGroup) findViewById(R.id.navbar_container));
        addBackButtonToNavbar();

        //Initialisation de la toolbar
        mTb = new SoundPodcastDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId),
                Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

        ImageView imageView = (ImageView) findViewById(R.id.main_background);
        imageView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        imageView.setBackground(
                UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
                        Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
        mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
        ViewGroup.LayoutParams params = mPodcastUnderNavbar.getLayoutParams();
        // Matches the strip's height to the navbar height so it fills exactly the area behind the
        // navbar.
        params.height = mNavbar.getNavBarHeight();
        mPodcastUnderNavbar.setLayoutParams(params);

        mPager = (ViewPager) findViewById(R.id.viewpager);

        // The adapter must be set before setCurrentItem so the pager has pages to select.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        // The page listener is only added further down, so this initial selection never reaches
        // onPageSelected; the toolbar state and the stats call are therefore applied by hand here.
        setCurrentSound(mSelectedIndex);
        // Records the first shown sound, the item at the pager's current index, which after
        // setCurrentItem equals mSelectedIndex when that index is in range.
        StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()), mSounds.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurrentSound(position);

                updateMiniPlayerThumbAndTitle();

                // getMediaController returns null when no controller is attached to the activity,
                // and in that case the playback state refresh is skipped.
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundPodcastDetailToolbarUpActivity.this);
                if (controller != null) {
                    updatePlaybackState(controller.getPlaybackState());
                }

                StatsManager.getInstance().trackPageView("PodcastDetail");
                StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()), mSounds.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);

                simulateScroll();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        // Assigned before setupMiniPlayer runs.
        mMiniPlayer = (SoundPodcastMiniPlayer) findViewById(R.id.sound_miniplayer);

        setupMiniPlayer();
    }

    public void setCurrentSound(int position) {
        currentPosition = position;
        GBSound sound = mSounds.get(currentPosition);
        String shareUrl = mSounds.get(currentPosition).getUrl();

        // Share is offered only for a non-empty URL that is not the literal text null. For
        // example, both "" and "null" disable it.
        mTb.setShareEnabled(!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("null"));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(sound));
        mTb.showCommentButtonUsingVisibilityGone(sound.isCommentsEnabled(), 0);
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(sound.getPurchaseUrl()));
    }
}
