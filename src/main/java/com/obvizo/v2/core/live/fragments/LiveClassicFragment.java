/*
 * Connects to MusicService through a MediaBrowserCompat built in onCreate, opened in onStart and
 * closed in onStop. Once connected, a MediaControllerCompat is registered on the host activity,
 * and its callback passes every playback state to updatePlaybackState, which subclasses override.
 * isOurs compares the session's current media id with mSectionId. Because of that check,
 * isPlaying, isLoading, requestMetadataUpdate and the error toast react only when this section's
 * stream is the one loaded. play and pause go through the controller and do nothing before the
 * connection exists, while subclasses draw the on-air or off-air page in manageIsLiveUI.
 */
package com.obvizo.v2.core.live.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * A live section's page: plays the section's stream through MusicService and follows its playback state. With
 * scheduling (the section has a contenturl), the section's liveplus item tells whether the station is on air.
 */
public abstract class LiveClassicFragment extends SimpleNavbarFragment {
    protected static final int FADE_IN_TIME = 500;

    protected android.view.ViewGroup mAdView;
    protected boolean mLiveOffDescriptionEnabled;
    protected boolean mSchedulingEnabled;
    protected boolean mIsFromPlugin;

    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mController;
    /**
     * Kept in a field so onStop can unregister the same instance that onConnected registered.
     */
    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // The error toast is limited to this section's stream, so another section's failure
            // shows nothing here; the state is forwarded either way.
            if (isOurs() && state != null && state.getState() == PlaybackStateCompat.STATE_ERROR && getContext() != null) {
                Toast.makeText(getContext(), Languages.getLiveStreamError(), Toast.LENGTH_LONG).show();
            }
            updatePlaybackState(state);
        }
    };

    /** Shows the page on air (the player) or off air (the off-air image and description) */
    protected abstract void manageIsLiveUI(boolean isLive);

    /**
     * Empty hook, called once on connection and on every later state change. It receives states of
     * any stream, and the state may be null.
     */
    protected void updatePlaybackState(PlaybackStateCompat state) {
    }

    /** The fragment's arguments, created if none */
    public Bundle createOrGetBundle() {
        // A new Bundle made here is not attached to the fragment; saveBundle attaches it with
        // setArguments.
        return getArguments() != null ? getArguments() : new Bundle();
    }

    public void loadSettings() {
        // Scheduling is on exactly when the section's contenturl setting is a valid string;
        // onStart then loads the section's items to learn whether it is on air.
        mSchedulingEnabled = Utils.isStringValid(Settings.getGbsettingsSectionsContenturl(mSectionId));
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            // Missing keys read as false, so a bundle saved without them turns all three flags
            // off.
            mSchedulingEnabled = bundle.getBoolean("schedulingEnabled");
            mLiveOffDescriptionEnabled = bundle.getBoolean("liveOffDescriptionEnabled");
            mIsFromPlugin = bundle.getBoolean("isFromPlugin");
        }
    }

    /**
     * Writes the three flags under the same key strings recoverBundle reads; the two methods must
     * keep those keys in step.
     */
    protected void saveBundle() {
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("schedulingEnabled", mSchedulingEnabled);
        bundle.putBoolean("liveOffDescriptionEnabled", mLiveOffDescriptionEnabled);
        bundle.putBoolean("isFromPlugin", mIsFromPlugin);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The browser is built once per fragment and reused across start and stop cycles.
        mMediaBrowser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(), MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        mController = new MediaControllerCompat(getContext(), mMediaBrowser.getSessionToken());
                        mController.registerCallback(mControllerCallback);
                        // Publishing the controller on the activity lets other code of that
                        // activity reach the same session.
                        MediaControllerCompat.setMediaController(getActivity(), mController);
                        // The current state is pushed once here because the callback only reports
                        // later changes.
                        updatePlaybackState(mController.getPlaybackState());
                        requestMetadataUpdate();
                    }
                }, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
        // Without scheduling, the page always shows as live and no items are loaded.
        if (!mSchedulingEnabled) {
            manageIsLiveUI(true);
            return;
        }
        DataManager.instance().loadSectionItems(mSectionId, new DataManager.OnSectionItemsListener() {
            @Override
            public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                // The first GBLivePlus item decides. For example, items [article, liveplus off
                // air] give false, and a list with no GBLivePlus gives true.
                boolean live = true;
                for (GBItem item : items) {
                    if (item instanceof GBLivePlus) {
                        live = ((GBLivePlus) item).isOnAir();
                        break;
                    }
                }
                // The answer can arrive after the view is destroyed, so the UI is touched only
                // while a view exists.
                if (getView() != null) {
                    manageIsLiveUI(live);
                }
            }

            @Override
            public void onSectionItemsFailed(String sectionId, String errorMessage) {
                if (getView() != null) {
                    // A failed load falls back to the live UI, not to off air.
                    manageIsLiveUI(true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // mController is still null when onStop runs before the connection completed.
        if (mController != null) {
            mController.unregisterCallback(mControllerCallback);
            mController = null;
        }
        mMediaBrowser.disconnect();
        super.onStop();
    }

    /** Whether the service's current item is this section's stream */
    private boolean isOurs() {
        MediaMetadataCompat metadata = mController != null ? mController.getMetadata() : null;
        // For example, a session playing media id equal to mSectionId counts as ours; missing
        // metadata or another id gives false.
        return metadata != null && mSectionId.equals(metadata.getDescription().getMediaId());
    }

    private int state() {
        PlaybackStateCompat state = isOurs() ? mController.getPlaybackState() : null;
        // When the stream is not ours or has no state, this reads as STATE_NONE, so isPlaying and
        // isLoading are both false.
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    public boolean isPlaying() {
        return state() == PlaybackStateCompat.STATE_PLAYING;
    }

    public boolean isLoading() {
        return state() == PlaybackStateCompat.STATE_BUFFERING || state() == PlaybackStateCompat.STATE_CONNECTING;
    }

    /** Plays the section's stream; the info gives the song shown by the session */
    public void play(Bundle info) {
        if (mController != null) {
            // Starts the stream with MusicService's custom ACTION_PLAY_LIVE, sending the info
            // bundle as the action's extras.
            mController.getTransportControls().sendCustomAction(MusicService.ACTION_PLAY_LIVE, info);
        }
    }

    public void pause() {
        if (mController != null) {
            // Pauses whatever the session plays, without an isOurs check.
            mController.getTransportControls().pause();
        }
    }

    /** Asks the player of this section's stream to send its songs again */
    public void requestMetadataUpdate() {
        if (isOurs()) {
            mController.getTransportControls().sendCustomAction(MusicService.ACTION_REQUEST_METADATA, new Bundle());
        }
    }

    /** The section's stream, under its live title */
    protected Bundle getCurrentItemInfo() {
        Bundle bundle = new Bundle();
        // The same section id goes under both the section key and the playlist key.
        bundle.putString("BUNDLE_SECTION_ID", mSectionId);
        bundle.putString("BUNDLE_PLAYLIST_ID", mSectionId);
        bundle.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Settings.getGbsettingsSectionsLivetitle(mSectionId));
        return bundle;
    }
}
