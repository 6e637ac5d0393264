/*
 * Session callbacks drive playback. ACTION_SEND_PLAYLIST resolves ids into mPlaylist and calls
 * play, which picks the stream URL by item type and passes it to start; start releases any earlier
 * player, publishes the metadata, prepares a new MediaPlayer asynchronously and reports buffering.
 * onPrepared adds the duration, starts playing and reports it; onCompletion moves on or stops;
 * errors release the player and report STATE_ERROR. Live playback empties the playlist, keeps its
 * request bundle in mLive so onPlay can restart it, and attaches an IcyMetadataReader whose
 * failure is posted to the main thread and handled as a player error. The player, prepared flag,
 * playlist, index, live bundle and reader are shared by all these methods, and releasePlayer
 * resets the player, reader and flag.
 */
package com.obvizo.v2.core.common.music;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;

import com.obvizo.v2.core.common.music.player.IcyMetadataReader;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the sounds of a section with Android's MediaPlayer, behind a media session. A screen sends its playlist (item ids,
 * resolved through DataManager's cache) with the custom action ACTION_SEND_PLAYLIST and the item to start; then plays,
 * pauses, seeks and skips through the session's controls. The session publishes the playback state and the metadata
 * (the item id as media id, the duration). When the service moves to another item by itself (end of an item, skip from
 * the session) it tells the screens with the local broadcast ACTION_CMD (CMD_NEXT/CMD_PREV, EXTRA_MEDIA_ID).
 * A live section's stream (ACTION_PLAY_LIVE) plays the same way, an IcyMetadataReader broadcasting its songs.
 * A live section's stream (ACTION_PLAY_LIVE) plays the same way, an IcyMetadataReader broadcasting its songs.
 */
public class MusicService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, IcyMetadataReader.Callback {
    private static final String TAG = MusicService.class.getSimpleName();
    public static final String ACTION_SEND_PLAYLIST = "ACTION_SEND_PLAYLIST";
    /** Plays a live section's stream (Settings' streamurlandroid), its metadata read by an IcyMetadataReader */
    public static final String ACTION_PLAY_LIVE = "ACTION_PLAY_LIVE";
    /** Asks the live stream's reader to broadcast its songs again */
    public static final String ACTION_REQUEST_METADATA = "ACTION_REQUEST_METADATA";

    private MediaSessionCompat mSession;
    private MediaPlayer mPlayer;
    /**
     * True only between onPrepared and the next releasePlayer; the controls that touch the player
     * check it, because MediaPlayer calls before preparation are invalid.
     */
    private boolean mPrepared;
    /**
     * An empty list instead of null, so indexOf and the size checks work before any playlist
     * arrives.
     */
    private List<GBItem> mPlaylist = Collections.emptyList();
    private String mPlaylistId;
    /**
     * -1 means no item; onPlay then calls play(-1), which does nothing.
     */
    private int mIndex = -1;
    /**
     * Non-null while a live stream is current; play clears it.
     */
    private Bundle mLive;
    private IcyMetadataReader mIcyReader;
    /**
     * Brings the reader's failure callback onto the main thread, where the player is used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, TAG);
        mSession.setCallback(new SessionCallback());
        // The token lets media controllers connect to this session.
        setSessionToken(mSession.getSessionToken());
        setState(PlaybackStateCompat.STATE_NONE, 0);
    }

    @Override
    public void onDestroy() {
        // The player and reader go before the session they report to.
        releasePlayer();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every caller gets a root with no extras.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Browsing always yields an empty list; playback runs only through session commands.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (ACTION_SEND_PLAYLIST.equals(action)) {
                List<String> ids = extras.getStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS");
                // Missing ids give an empty playlist, so indexOf returns -1 below and nothing
                // plays.
                mPlaylist = DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>());
                mPlaylistId = extras.getString("BUNDLE_PLAYLIST_ID");
                // The whole request bundle becomes the session extras, so controllers can read the
                // playlist id and the other keys.
                mSession.setExtras(extras);
                play(indexOf(extras.getString("BUNDLE_MEDIA_ID")));
            } else if (ACTION_PLAY_LIVE.equals(action)) {
                playLive(extras);
            } else if (ACTION_REQUEST_METADATA.equals(action) && mIcyReader != null) {
                mIcyReader.resend();
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            play(indexOf(mediaId));
        }

        @Override
        public void onPlay() {
            // A prepared player resumes from its position; otherwise a kept live bundle restarts
            // the stream, else the current item restarts from its start, for example after an
            // error or after the last item ended.
            if (mPrepared) {
                mPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING, mPlayer.getCurrentPosition());
            } else if (mLive != null) {
                playLive(mLive);
            } else {
                play(mIndex);
            }
        }

        @Override
        public void onPause() {
            // Pausing only when actually playing leaves a buffering or stopped state as it is.
            if (mPrepared && mPlayer.isPlaying()) {
                mPlayer.pause();
                setState(PlaybackStateCompat.STATE_PAUSED, mPlayer.getCurrentPosition());
            }
        }

        @Override
        public void onSeekTo(long pos) {
            if (mPrepared) {
                // MediaPlayer.seekTo takes int milliseconds.
                mPlayer.seekTo((int) pos);
                setState(mPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, pos);
            }
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onStop() {
            releasePlayer();
            setState(PlaybackStateCompat.STATE_STOPPED, 0);
            stopSelf();
        }
    }

    private int indexOf(String mediaId) {
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (mPlaylist.get(i).getId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    /** Moves by itself to the next (1) or previous (-1) item of the playlist, if any, and tells the screens */
    private void skip(int step) {
        // For example, with 3 items at index 2, next gives 3, which is out of range, so nothing
        // happens; while live, the playlist is empty, so no index is valid.
        int index = mIndex + step;
        if (index < 0 || index >= mPlaylist.size()) {
            return;
        }
        play(index);
        // Sent only for moves the service makes itself, after the new item starts loading,
        // carrying its id; plays requested through the session do not broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CMD")
                .putExtra("CMD_NAME", step > 0 ? "CMD_NEXT" : "CMD_PREV").putExtra("EXTRA_MEDIA_ID", mPlaylist.get(index).getId()));
    }

    /** Plays the item of the playlist at the index from its start */
    private void play(int index) {
        // An out-of-range index leaves the current playback untouched.
        if (index < 0 || index >= mPlaylist.size()) {
            return;
        }
        // Cleared so onPlay restarts this item and not an earlier live stream.
        mLive = null;
        mIndex = index;
        GBItem item = mPlaylist.get(index);
        // Only GBSoundCloud and GBSound items give a URL; any other kind passes null.
        String url = item instanceof GBSoundCloud ? ((GBSoundCloud) item).getStreamUrl()
                : item instanceof GBSound ? ((GBSound) item).getAudioUrl() : null;
        start(url, new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getAuthor()).build());
    }

    /** Plays the stream of the info's live section (its id as media id), and reads its Icecast metadata */
    private void playLive(Bundle info) {
        String sectionId = info.getString("BUNDLE_SECTION_ID");
        // With an empty playlist and index -1, skips do nothing and onCompletion stops playback
        // while live.
        mPlaylist = Collections.emptyList();
        mPlaylistId = info.getString("BUNDLE_PLAYLIST_ID");
        mIndex = -1;
        String url = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsStreamurlandroid(sectionId));
        start(url, new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, sectionId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, info.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, info.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)).build());
        mLive = info;
        // A reader is attached only if start left a player; its catch releases the player and sets
        // it to null when setting the source or preparing throws.
        if (mPlayer != null) {
            mIcyReader = new IcyMetadataReader(this, url, sectionId, this);
            mIcyReader.start();
        }
    }

    private void start(String url, MediaMetadataCompat metadata) {
        // Keeps a single player: the earlier player and reader are released and mPrepared is reset
        // before the new one is built.
        releasePlayer();
        mSession.setMetadata(metadata);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(DataManager.instance().getItemsAbsoluteUrl(url));
            mPlayer.prepareAsync();
            mSession.setActive(true);
            // Starting the service keeps it running after clients unbind, until onStop calls
            // stopSelf.
            startService(new Intent(this, MusicService.class));
            setState(PlaybackStateCompat.STATE_BUFFERING, 0);
        } catch (IOException | RuntimeException e) {
            GBLog.e(TAG, "Cannot play " + url, e);
            releasePlayer();
            setState(PlaybackStateCompat.STATE_ERROR, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mPrepared = true;
        // Builds on the metadata set in start and adds the duration from the prepared player.
        mSession.setMetadata(new MediaMetadataCompat.Builder(mSession.getController().getMetadata())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration()).build());
        player.start();
        setState(PlaybackStateCompat.STATE_PLAYING, 0);
        GBLog.d(TAG, "Playing " + mSession.getController().getMetadata().getDescription().getMediaId() + " of " + mPlaylistId);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // With 3 items, the end of index 1 skips to 2 and broadcasts CMD_NEXT; the end of index 2
        // releases the player and reports stopped.
        if (mIndex + 1 < mPlaylist.size()) {
            skip(1);
        } else {
            releasePlayer();
            setState(PlaybackStateCompat.STATE_STOPPED, 0);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        GBLog.w(TAG, "MediaPlayer error " + what + "/" + extra);
        releasePlayer();
        setState(PlaybackStateCompat.STATE_ERROR, 0);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onStreamFailed(final IcyMetadataReader reader) {
        mHandler.post(() -> {
            // A reader that has since been replaced or closed by releasePlayer no longer matches,
            // so its late failure is ignored.
            if (reader == mIcyReader) {
                onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        });
    }

    /**
     * Runs before every new start and on stop, error and destroy.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mIcyReader != null) {
            mIcyReader.close();
            mIcyReader = null;
        }
        mPrepared = false;
    }

    private void setState(int state, long position) {
        // Every state advertises the same actions; the speed is 1 only while playing, so
        // controllers advance the position only then.
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP)
                .setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f).build());
    }
}
