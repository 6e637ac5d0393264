/*
 * Shows a swipeable pager of cached SoundCloud tracks above a player bar that drives MusicService
 * through a MediaBrowserCompat connection and the activity's MediaControllerCompat. onCreate reads
 * the section id, start index and item ids from the intent, builds the navbar and pager, and wires
 * the player buttons in setupPlayer. The browser connects in onStart and disconnects in onStop,
 * and every controller callback ends in updatePlaybackState, which syncs the buttons, equalizer
 * and seekbar ticking. The first play or skip request sends the whole id list as a custom action,
 * and later requests use playFromMediaId. While resumed, ACTION_CMD local broadcasts for next or
 * previous move the pager to the reported track.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.sounds.detail.fragments.SoundCloudDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundCloudPlayer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SoundCloudDetailActivity extends DetailSwipeActivity implements AdsManagerListener {

    /**
     * Built at the end of onCreate, connected in onStart and disconnected in onStop; its session
     * token is used in onConnected to build the activity's media controller.
     */
    private MediaBrowserCompat mMediaBrowser;

    /**
     * Single background thread that only times the seekbar ticks; each tick posts
     * mUpdateProgressTask to mHandler, which is bound to the looper of the thread that constructs
     * the activity, so views are touched on the main thread.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private final Handler mHandler = new Handler();
    /**
     * Handle of the repeating seekbar tick; null until the first scheduleSeekbarUpdate and
     * cancelled by stopSeekbarUpdate.
     */
    private ScheduledFuture<?> mScheduleFuture;

    private ImageButton mPlayButton;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private TextView mEnd;
    private TextView mStart;
    private ImageButton mRewindButton;
    private ImageButton mForwardButton;

    /**
     * Last non-null state passed to updatePlaybackState; updateProgress extrapolates the seekbar
     * position from it.
     */
    private PlaybackStateCompat mLastPlaybackState;

    protected String mSectionId;

    /**
     * Start page taken from the "selectedItem" extra.
     */
    protected int mSelectedIndex;

    /**
     * Tracks resolved from the cache; their order defines both the pager pages and the playlist
     * order sent to the service.
     */
    protected List<GBSoundCloud> mSounds;
    /**
     * Page index currently shown, kept in step by setCurrentSound; it can differ from the track
     * the service is playing, and every play and skip handler reads it.
     */
    private int currentPosition;

    private IAdsBannerManager bannerManager;

    private ViewGroup mAdView;

    private EqualizatorLayout mEqualizatorLayout;

    /**
     * False until the first play or skip request sends the full playlist; only setPlaylistSent
     * changes it and only to true, so it stays true for the life of the activity.
     */
    private boolean mPlaylistSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read without a null check, so the activity must be started with
        // "sectionIndex", "selectedItem" and "items_ids".
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionIndex");
        mSelectedIndex = extras.getInt("selectedItem");

        final ArrayList<String> ids = extras.getStringArrayList("items_ids");
        // Casting through the raw List changes the element type without any check; an item that is
        // not a GBSoundCloud would only fail with ClassCastException when it is read.
        mSounds = (List<GBSoundCloud>) (List) DataManager.instance().getItemsFromCacheForDetails(ids);

        // mRootContainer comes from DetailSwipeActivity; the layout must provide the navbar,
        // pager, equalizer container, ad view and player ids looked up below.
        getLayoutInflater().inflate(R.layout.sound_cloud_detail_classic_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1,
                true, false, (ViewGroup) findViewById(R.id.souncloud_navbar));
        addBackButtonToNavbar();

        final CommonNavbarButton shareBtn = CommonNavbarButton.createShareButton(SoundCloudDetailActivity.this, mSectionId);
        mNavbar.addRightButton(shareBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSong();
            }
        });

        // mPagerAdapter comes from the base class and builds its pages through newFragment and
        // nbFragments.
        mPager = (ViewPager) findViewById(R.id.souncloud_viewpager);
        mPager.setAdapter(mPagerAdapter);

        // The page change listener is only added further down, so this initial move does not reach
        // onPageSelected; setCurrentSound and the stats call below cover the first page by hand.
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        setCurrentSound(mSelectedIndex);

        // Records the starting track for stats; onPageSelected does the same for each later page.
        StatsManager.getInstance().checkListAndAddItemForStats(
                mSounds.get(mPager.getCurrentItem()),
                mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                mSectionId);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Must run first, because isFirstSong, isLastSong and updatePlaybackState all read
                // currentPosition.
                setCurrentSound(position);

                mRewindButton.setEnabled(!isFirstSong());
                mForwardButton.setEnabled(!isLastSong());

                // The controller is null until the browser connects; the player UI is refreshed
                // because the new page may or may not be the track that is loaded.
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                if (controller != null) {
                    updatePlaybackState(controller.getPlaybackState());
                }

                StatsManager.getInstance().trackPageView("SoundCloudDetail");
                StatsManager.getInstance().checkListAndAddItemForStats(
                        mSounds.get(mPager.getCurrentItem()),
                        mSounds.get(mPager.getCurrentItem()).getThumbnail(),
                        mSectionId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Equalizator view
        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.llMainContainerEqualizator);
        // Always created, even when the equalizer is disabled, because updatePlaybackState calls
        // start and stop on it without checking whether it is attached.
        mEqualizatorLayout = new EqualizatorLayout(this);

        final int color = Settings.getGbsettingsSectionDetailEqualizerColor(mSectionId);
        final float transparency = Settings.getGbsettingsSectionDetailEqualizerOpacity(mSectionId);
        mEqualizatorLayout.setColorEqualizator(UiUtils.addOpacity(color, transparency));

        final boolean enable = Settings.getGbsettingsSectionDetailEqualizerEnabled(mSectionId);
        if (enable) {
            mainContainer.addView(mEqualizatorLayout);
        }

        mAdView = (ViewGroup) findViewById(R.id.ad_view);
        // The cast requires ad_view to sit in a RelativeLayout; the top margin equal to the navbar
        // height keeps the banner from covering the navbar.
        final RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)mAdView.getLayoutParams());
        params.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(params);

        // The player views must exist before the browser connects, because onConnected calls
        // updatePlaybackState, which uses them without null checks.
        setupPlayer();

        // Init mediaBrowser
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallback,
                null);
    }

    public void setCurrentSound(int position) {
        currentPosition = position;
    }

    @Override
    protected Fragment newFragment(int position) {
        // Each page gets the section id and the track at the same index in mSounds.
        return SoundCloudDetailFragment.newInstance(mSectionId, mSounds.get(position));
    }

    @Override
    protected int nbFragments() {
        return mSounds.size();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so callbacks only arrive while the activity is
        // started.
        mMediaBrowser.connect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume builds the banner manager with this activity as its listener; later
        // resumes refresh the banner that onStop stopped.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (bannerManager == null) {
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager(this, this, mSectionId);
            } else {
                bannerManager.refreshBanner(this);
            }
        }

        // Listen for skip commands to keep the pager in sync with the playing track.
        LocalBroadcastManager.getInstance(this).registerReceiver(mSkipReceiver,  new IntentFilter("ACTION_CMD"));
    }

    @Override
    protected void onPause() {
        // Mirrors the registration in onResume, so pager moves from skip broadcasts only happen
        // while the activity is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSkipReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        // The callback is unregistered before disconnecting; onConnected installs a new controller
        // and registers it again on the next start.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();

        // Stops the banner while hidden; onResume refreshes it.
        onCloseAd();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The tick is cancelled first, then the executor is shut down so that
        // scheduleSeekbarUpdate's isShutdown check blocks any later scheduling.
        stopSeekbarUpdate();
        mExecutorService.shutdown();
        super.onDestroy();
    }

    @Override
    public void onAdExists(View adView) {
        // Replaces any previous banner view before showing the new one.
        mAdView.removeAllViews();
        mAdView.addView(adView);
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Native ads get no handling here; only banner views are shown.
     */
    @Override
    public void onAdExists(GBNativeAd ad) {

    }

    public void onCloseAd() {
        if (bannerManager != null) {
            bannerManager.stopBanner();
        }
    }

    private void shareSong() {
        // Shares the track on the visible page, which is not necessarily the one playing.
        GBSoundCloud song = mSounds.get(mPager.getCurrentItem());

        IntentUtils.share(SoundCloudDetailActivity.this,
                song.getTitle(),
                song.getUrl(),
                song.getId(),
                mSectionId);
    }

    // Setup the listeners
    private void setupPlayer() {
        // initUI applies the section's tint color before the child views are looked up.
        final SoundCloudPlayer player = (SoundCloudPlayer) findViewById(R.id.souncloud_player);

        final int color = Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId);
        player.initUI(this, color);

        mPlayButton = (ImageButton) player.findViewById(R.id.player_play);
        mSeekBar = (SeekBar) player.findViewById(R.id.player_seekbar);
        mProgressBar = (ProgressBar) player.findViewById(R.id.player_progress);
        mStart = (TextView) player.findViewById(R.id.player_start);
        mEnd = (TextView) player.findViewById(R.id.player_end);
        mRewindButton = (ImageButton) player.findViewById(R.id.player_rewind);
        // Depends on currentPosition, which onCreate has already set from the start index.
        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton = (ImageButton) player.findViewById(R.id.player_forward);
        mForwardButton.setEnabled(!isLastSong());

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                if (controller != null) {
                    final GBSoundCloud currentSong = mSounds.get(currentPosition);

                    // When the visible page is the loaded track the button toggles: PLAYING
                    // pauses, while NONE, STOPPED and PAUSED start that track again; other states
                    // such as BUFFERING do nothing.
                    if (isSongCurrentlyPlayed()) {
                        PlaybackStateCompat stateObject = controller.getPlaybackState();
                        if (stateObject != null) {

                            final MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();

                            switch (stateObject.getState()) {
                                case PlaybackStateCompat.STATE_NONE:
                                case PlaybackStateCompat.STATE_STOPPED:
                                case PlaybackStateCompat.STATE_PAUSED:
                                    // The first request sends every id with BUNDLE_MEDIA_ID set to
                                    // the visible track, and the section id is used for both the
                                    // section and the playlist id; after that only the media id is
                                    // sent.
                                    if(! isPlaylistAlreadySent()) {
                                        setPlaylistSent();

                                        Bundle extras = new Bundle();
                                        extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>) getPlaylistIds());
                                        extras.putString("BUNDLE_SECTION_ID", mSectionId);
                                        extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
                                        extras.putString("BUNDLE_MEDIA_ID", mSounds.get(currentPosition).getId());
                                        transportControls.sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                                    }
                                    else {
                                        transportControls.playFromMediaId(mSounds.get(currentPosition).getId(), null);
                                    }
                                    break;
                                case PlaybackStateCompat.STATE_PLAYING:
                                    transportControls.pause();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // The visible page is not the loaded track, so it is always started,
                        // whatever the current state is.
                        final MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();

                        if(!isPlaylistAlreadySent()) {
                            setPlaylistSent();

                            Bundle extras = new Bundle();
                            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>)getPlaylistIds());
                            extras.putString("BUNDLE_SECTION_ID", mSectionId);
                            extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
                            extras.putString("BUNDLE_MEDIA_ID", mSounds.get(currentPosition).getId());
                            transportControls.sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                        }
                        else {
                            transportControls.playFromMediaId(mSounds.get(currentPosition).getId(), null);
                        }

                        // Shows a loading state until updatePlaybackState gets a PLAYING or PAUSED
                        // state for this track and enables the button again.
                        mPlayButton.setEnabled(false);
                        mPlayButton.setSelected(false);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the pager moves, because setCurrentItem can call onPageSelected
                // and change currentPosition.
                final GBSoundCloud currentSong = mSounds.get(currentPosition);

                // The button is disabled on the first page, so currentPosition - 1 is normally a
                // real page.
                mPager.setCurrentItem((currentPosition -1));

                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                if (controller != null) {
                    // indexOf uses equals and returns the first match; for example, with
                    // currentPosition 3 and no earlier equal item, index is 2 and that track is
                    // requested.
                    int index = mSounds.indexOf(currentSong) -1;

                    // Nothing is sent when the visible track is already first.
                    if (index >= 0) {
                        if (!isPlaylistAlreadySent()) {
                            setPlaylistSent();

                            Bundle extras = new Bundle();
                            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>)getPlaylistIds());
                            extras.putString("BUNDLE_SECTION_ID", mSectionId);
                            extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
                            extras.putString("BUNDLE_MEDIA_ID", mSounds.get(index).getId());
                            controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                        } else {
                            controller.getTransportControls().playFromMediaId(mSounds.get(index).getId(), null);
                        }
                    }
                }
            }
        });

        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GBSoundCloud currentSong = mSounds.get(currentPosition);

                // The button is disabled on the last page, so currentPosition + 1 is normally a
                // real page.
                mPager.setCurrentItem((currentPosition + 1));

                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                if (controller != null) {
                    int index = mSounds.indexOf(currentSong) + 1;
                    // Nothing is sent past the last track; for example, with five tracks and
                    // currentPosition 4, index is 5 and the request is skipped.
                    if (index < mSounds.size()) {
                        if (!isPlaylistAlreadySent()) {
                            setPlaylistSent();

                            Bundle extras = new Bundle();
                            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", (ArrayList<String>)getPlaylistIds());
                            extras.putString("BUNDLE_SECTION_ID", mSectionId);
                            extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
                            extras.putString("BUNDLE_MEDIA_ID", mSounds.get(index).getId());
                            controller.getTransportControls().sendCustomAction("ACTION_SEND_PLAYLIST", extras);
                        } else {
                            controller.getTransportControls().playFromMediaId(mSounds.get(index).getId(), null);
                        }
                    }
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds; for example, 125000 becomes 125 seconds and is
                // shown as "02:05".
                mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks during a drag so that updateProgress does not move the thumb
                // away from the user's finger.
                stopSeekbarUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                if (controller != null) {
                    // Seeks to the dropped position in milliseconds, then restarts the ticks.
                    controller.getTransportControls().seekTo(seekBar.getProgress());
                }
                scheduleSeekbarUpdate();
            }
        });
    }

    /**
     * Linear search by id that stops at the first match; an unknown id leaves the pager where it
     * is. Moving the pager goes through onPageSelected, which updates currentPosition.
     */
    private void updateViewPagerPosition(String mediaId) {
        int size = mSounds.size();
        for (int i = 0; i < size; i++) {
            if (mSounds.get(i).getId().equals(mediaId)) {
                mPager.setCurrentItem(i);
                break;
            }
        }
    }

    private MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                // If building the controller throws, a toast is shown and the method returns
                // before any callback is registered.
                MediaControllerCompat mediaController = new MediaControllerCompat(SoundCloudDetailActivity.this, mMediaBrowser.getSessionToken());
                MediaControllerCompat.setMediaController(SoundCloudDetailActivity.this, mediaController);
            } catch (RuntimeException e) {
                Toast.makeText(SoundCloudDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                return;
            }

            MediaControllerCompat controller = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
            // Registering only reports later changes, so the current state is pulled right away to
            // set up the UI.
            controller.registerCallback(mMediaControllerCallback);
            updatePlaybackState(controller.getPlaybackState());
        }

        @Override
        public void onConnectionSuspended() {
            // With no controller set, the click handlers' null checks skip every transport
            // command.
            MediaControllerCompat.setMediaController(SoundCloudDetailActivity.this, null);
        }

        @Override
        public void onConnectionFailed() {
            Toast.makeText(SoundCloudDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    private BroadcastReceiver mSkipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String command = intent.getStringExtra("CMD_NAME");

            // Only next and previous commands that carry a non-empty media id move the pager; any
            // other command is ignored.
            if ("CMD_NEXT".equals(command) || "CMD_PREV".equals(command)) {

                String mediaId = intent.getStringExtra("EXTRA_MEDIA_ID");
                if (!TextUtils.isEmpty(mediaId)) {
                    updateViewPagerPosition(mediaId);
                }
            }
        }
    };

    private final MediaControllerCompat.Callback mMediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    updatePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // New metadata can mean a different track is loaded, which changes
                    // isSongCurrentlyPlayed, so the UI is redrawn from the current state.
                    MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(SoundCloudDetailActivity.this);
                    if (mediaController != null) {
                        updatePlaybackState(mediaController.getPlaybackState());
                    }
                }
            };

    private void updatePlaybackState(PlaybackStateCompat state) {
        // The skip buttons are updated even for a null state, because they depend only on the
        // visible page.
        mRewindButton.setEnabled(!isFirstSong());
        mForwardButton.setEnabled(!isLastSong());

        if (state == null) {
            return;
        }

        mLastPlaybackState = state;

        if (isSongCurrentlyPlayed()) {
            // Only PLAYING, PAUSED and BUFFERING change the controls; any other state leaves them
            // as they are.
            switch (mLastPlaybackState.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mPlayButton.setSelected(true);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    mEqualizatorLayout.start();
                    // Ticks run only while playing; PAUSED and BUFFERING leave any running tick
                    // alone, and updateProgress then shows the stored position without
                    // extrapolating.
                    scheduleSeekbarUpdate();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mPlayButton.setSelected(false);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    mEqualizatorLayout.stop();
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    mPlayButton.setEnabled(false);
                    mPlayButton.setSelected(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mEqualizatorLayout.stop();
                    break;
            }

            MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
            if (controller != null) {
                // Metadata is known to be non-null here because isSongCurrentlyPlayed checked it;
                // for example, a duration of 215000 ms sets the seekbar max to 215000 and the end
                // label to "03:35".
                final int duration = (int) controller.getMetadata().getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
                mSeekBar.setMax(duration);
                mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
            }
        } else {
            // The visible page is not the loaded track, so the controls are reset to an idle play
            // button at zero and ticking stops.
            mPlayButton.setSelected(false);
            mPlayButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            mEqualizatorLayout.stop();
            mSeekBar.setProgress(0);
            stopSeekbarUpdate();
        }
    }

    private void scheduleSeekbarUpdate() {
        // Cancelling first keeps at most one tick running; the first tick comes after 100 ms and
        // then one every 1000 ms.
        stopSeekbarUpdate();
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so after
        // onDestroy no tick is scheduled.
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mUpdateProgressTask);
                        }
                    }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopSeekbarUpdate() {
        if (mScheduleFuture != null) {
            // cancel(false) lets a tick that is already running finish, and a task already posted
            // to mHandler still runs once.
            mScheduleFuture.cancel(false);
        }
    }

    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void updateProgress() {
        // Nothing to show until a state has been received.
        if (mLastPlaybackState == null) {
            return;
        }
        long currentPosition = mLastPlaybackState.getPosition();
        if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Extrapolate the position from the time elapsed since the last position update
            // and the playback speed.
            long timeDelta = SystemClock.elapsedRealtime() - mLastPlaybackState.getLastPositionUpdateTime();
            // For example, a stored position of 30000 ms, 2500 ms since the last update and speed
            // 1.0 give 32500; the compound assignment narrows the float product back to long.
            currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
        }
        // The seekbar works in milliseconds, matching the max set from the track duration.
        mSeekBar.setProgress((int)currentPosition);
    }

    private boolean isSongCurrentlyPlayed() {
        boolean result = false;
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        // True only when a controller with metadata exists and the visible track's id equals the
        // loaded media id.
        if (controller != null && controller.getMetadata() != null && mSounds.get(currentPosition).getId().equals(controller.getMetadata().getDescription().getMediaId())) {
            result = true;
        }
        return result;
    }

    private boolean isFirstSong() {
        if (mSounds != null && !mSounds.isEmpty()) {
            // indexOf returns the first equal item, so if an equal item appears earlier in the
            // list its index is used instead of currentPosition. An empty list returns false here
            // and in isLastSong, leaving both skip buttons enabled.
            int index = mSounds.indexOf(mSounds.get(currentPosition));
            return (index == 0);
        } else {
            return false;
        }
    }

    private boolean isLastSong() {
        if (mSounds != null && !mSounds.isEmpty()) {
            int index = mSounds.indexOf(mSounds.get(currentPosition));
            // For example, with five tracks the last index is 4.
            return (index == (mSounds.size() - 1));
        } else {
            return false;
        }
    }

    public boolean isPlaylistAlreadySent() {
        return mPlaylistSent;
    }

    public void setPlaylistSent() {
        mPlaylistSent = true;
    }

    /**
     * Ids come in pager order; an ArrayList is returned, which the click handlers rely on when
     * they cast the result for Bundle.putStringArrayList.
     */
    public List<String> getPlaylistIds() {
        final int nbItems = mSounds.size();

        final List<String> ids = new ArrayList<>(mSounds.size());
        for(int i = 0; i < nbItems; i++) {
            ids.add(mSounds.get(i).getId());
        }

        return ids;
    }
}
