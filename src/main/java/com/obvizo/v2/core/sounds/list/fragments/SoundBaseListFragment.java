/*
 * Shows a section's sounds in a RecyclerView, either its podcasts or a SoundCloud user followed by
 * their tracks. onCreate picks the source from the template. For SoundCloud, a worker thread
 * fetches the user and the tracks and posts both to the main thread; otherwise the GBSound items
 * are taken from DataManager's section items. Both paths fill mSounds and refresh mAdapter, which
 * shows a header row only when a user object is present. onConnected attaches a callback to the
 * activity's media controller so playback and metadata changes redraw the playing icons, and
 * onDestroyView detaches it. A tap on a sound opens its detail with the whole list and the tapped
 * index.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell1;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell2;
import com.obvizo.v2.core.sounds.list.views.SoundListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a sound section: its podcasts, or a SoundCloud user (header cell) and their tracks. A tap opens the
 * sound's detail; once the screen's MediaBrowser is connected (onConnected) the playing sound is marked.
 */
public class SoundBaseListFragment extends Fragment {
    private String mSectionId;
    /**
     * True only for SOUND_LIST_SOUNDCLOUD. It selects the loader, the row type used for sounds and
     * the service sent to the detail screen.
     */
    private boolean mSoundCloud;
    /**
     * Holds GBSound podcasts or GBSoundCloud tracks, never both. Row positions map to it by
     * subtracting the header count.
     */
    private final ArrayList<GBItem> mSounds = new ArrayList<>();
    /**
     * Null until a SoundCloud user body parses. Its presence alone adds the header row.
     */
    private JSONObject mSoundCloudUser;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Stays null until onConnected finds a controller, and cells then get null for the playing
     * check.
     */
    private MediaControllerCompat mController;

    public static SoundBaseListFragment newInstance(String sectionId, SettingsConstants.TemplateType templateType) {
        SoundBaseListFragment fragment = new SoundBaseListFragment();
        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putSerializable("templateType", templateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getString("section_id");
        // Comparing with == works because a deserialized enum resolves to its single constant.
        mSoundCloud = getArguments().getSerializable("templateType") == SettingsConstants.TemplateType.SOUND_LIST_SOUNDCLOUD;
        if (mSoundCloud) {
            loadSoundCloud();
        } else {
            DataManager.instance().loadSectionItems(mSectionId, new DataManager.OnSectionItemsListener() {
                @Override
                public void onSectionItemsLoaded(String sectionId, List<GBItem> items) {
                    // Only GBSound items are kept, so detail indexes count positions in this
                    // filtered list, not the section's full list.
                    for (GBItem item : items) {
                        if (item instanceof GBSound) {
                            mSounds.add(item);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // On failure the list stays empty and nothing is shown.
                @Override
                public void onSectionItemsFailed(String sectionId, String error) {
                }
            });
        }
    }

    /** The SoundCloud user of the section's content url and their tracks (url + "/tracks"), off the main thread */
    private void loadSoundCloud() {
        // The same absolute url serves the user, and with "/tracks" appended, the user's tracks.
        final String url = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsContenturl(mSectionId));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two requests run one after the other on this worker thread.
                HttpResult user = GBNetworkManager.instance().get(url, null), tracks = GBNetworkManager.instance().get(url + "/tracks", null);
                final List<GBItem> items = new ArrayList<>();
                JSONObject userJson = null;
                try {
                    // Both responses must be 2XX; if either fails, there is neither a header nor
                    // any tracks.
                    if (user.is2XX() && tracks.is2XX()) {
                        userJson = new JSONObject(user.getBodyAsString());
                        JSONArray array = new JSONArray(tracks.getBodyAsString());
                        for (int i = 0; i < array.length(); i++) {
                            items.add(new GBSoundCloud(array.getJSONObject(i)));
                        }
                        DataManager.instance().saveItemsIntoCache(items);
                    }
                } catch (org.json.JSONException e) {
                    // A bad track array drops every track, so the list is all or nothing. The user
                    // object, parsed just before, is kept, so the header can show with no tracks
                    // below it.
                    items.clear();
                }
                final JSONObject finalUser = userJson;
                // Posted to the main looper because the adapter and the fields it reads are only
                // touched on the main thread.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mSoundCloudUser = finalUser;
                        mSounds.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Top padding of the navbar's height lets the first row start below the navbar.
        list.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        mAdapter = new SoundsAdapter();
        list.setAdapter(mAdapter);
        return list;
    }

    /** The screen's MediaBrowser is connected: follow its controller to mark the playing sound */
    public void onConnected() {
        // Nothing to do once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        // Unregistering from the previous controller first means repeated onConnected calls never
        // leave the callback on two controllers.
        if (mController != null) {
            mController.unregisterCallback(mControllerCallback);
        }
        mController = MediaControllerCompat.getMediaController(getActivity());
        if (mController != null) {
            mController.registerCallback(mControllerCallback);
        }
        // Redraws at once so the playing icon matches the controller's current state.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops controller events from redrawing an adapter whose view is gone.
        if (mController != null) {
            mController.unregisterCallback(mControllerCallback);
        }
        super.onDestroyView();
    }

    /**
     * Either event can change which sound counts as playing; the whole list is redrawn rather than
     * a single row.
     */
    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            mAdapter.notifyDataSetChanged();
        }
    };

    private void openDetail(int index) {
        // Tells the detail screen which kind of sounds the list holds.
        SettingsConstants.Service service = mSoundCloud ? SettingsConstants.Service.SOUNDCLOUD : SettingsConstants.Service.PODCAST;
        startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, mSounds, index, getContext(), service, -1));
    }

    /** Podcast cells; for SoundCloud, the user's header cell then the tracks' cells */
    private class SoundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Built once per adapter and shared by every podcast cell, including its default bitmap.
         */
        private final SoundListClassicCell.SoundListClassicUIParameters mPodcastParams =
                new SoundListClassicCell.SoundListClassicUIParameters().generateParameters(mSectionId);

        private int header() {
            return mSoundCloudUser != null ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Example: a user and 5 tracks give 6 rows; podcasts never set a user, so 5 podcasts
            // give 5 rows.
            return header() + mSounds.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Types: 0 is the header, 1 a SoundCloud track, 2 a podcast. With a user, position 0
            // gives 0 and positions 1 onwards give 1; in podcast mode every position gives 2.
            return position < header() ? 0 : mSoundCloud ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell;
            if (viewType == 0) {
                SoundCloudListClassicCell1 header = new SoundCloudListClassicCell1(parent.getContext());
                header.initUI(new SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters().generateParameters(mSectionId));
                cell = header;
            } else if (viewType == 1) {
                SoundCloudListClassicCell2 track = new SoundCloudListClassicCell2(parent.getContext());
                track.initUI(new SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters().generateParameters(mSectionId));
                cell = track;
            } else {
                SoundListClassicCell podcast = new SoundListClassicCell(parent.getContext());
                podcast.initUI(mPodcastParams);
                cell = podcast;
            }
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the cell's class, which matches the view type it was created for.
            if (holder.itemView instanceof SoundCloudListClassicCell1) {
                SoundCloudListClassicCell1 cell = (SoundCloudListClassicCell1) holder.itemView;
                // optString and optInt fall back to an empty string and 0 when a key is missing.
                cell.getAuthor().setText(mSoundCloudUser.optString("username"));
                cell.getNbTracks().setText(String.valueOf(mSoundCloudUser.optInt("track_count")));
                cell.getNbFollowers().setText(String.valueOf(mSoundCloudUser.optInt("followers_count")));
                DataManager.instance().loadItemImage(mSoundCloudUser.optString("avatar_url"), cell.getThumbnail(), null);
                cell.getFollowBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The follow button opens the user's permalink url outside the list.
                        IntentUtils.doActionView(getActivity(), mSoundCloudUser.optString("permalink_url"));
                    }
                });
                // The header gets no row click, so it never reaches openDetail.
                return;
            }
            // Example: with a header, position 3 maps to index 2 in mSounds; without one, to index
            // 3.
            final int index = position - header();
            if (holder.itemView instanceof SoundCloudListClassicCell2) {
                SoundCloudListClassicCell2 cell = (SoundCloudListClassicCell2) holder.itemView;
                // The cast holds because type 1 only occurs in SoundCloud mode, where mSounds
                // holds GBSoundCloud tracks only.
                GBSoundCloud track = (GBSoundCloud) mSounds.get(index);
                cell.getTitle().setText(track.getTitle());
                cell.getPlayCount().setText(String.valueOf(track.getPlaybackCount()));
                cell.getLikeCount().setText(String.valueOf(track.getNbFavoritings()));
                cell.getDuration().setText(Utils.milliSecondsToTimer(track.getDuration()));
                cell.getAgo().setText(track.getAgoString());
                DataManager.instance().loadItemImage(track.getThumbnail(), cell.getIcon(), null);
                cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(track, mController) ? View.VISIBLE : View.GONE);
            } else {
                SoundListClassicCell cell = (SoundListClassicCell) holder.itemView;
                GBSound sound = (GBSound) mSounds.get(index);
                cell.getTitle().setText(sound.getTitle());
                cell.getSubtitle().setText(sound.formatSubtitleWithInfosContentType(mSectionId, "[SUBTITLE] \u00b7 [DURATION]"));
                DataManager.instance().loadItemImage(sound.getThumbnail(), cell.getIcon(), mPodcastParams.mDefaultBitmap);
                cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(sound, mController) ? View.VISIBLE : View.GONE);
            }
            // The listener is set again on every bind so a recycled cell opens its current index,
            // not an old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(index);
                }
            });
        }
    }
}
