package com.obvizo.v2.core.sounds.detail.players;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fixed player of the SoundCloud screen: the same player_* views as a podcast's
 */
public class SoundCloudPlayer extends SoundPodcastPlayer {

    /**
     * Inflates sound_player through the parent, so the screen finds the same player_* ids.
     */
    public SoundCloudPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
