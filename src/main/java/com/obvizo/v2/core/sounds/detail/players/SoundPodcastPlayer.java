package com.obvizo.v2.core.sounds.detail.players;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvizo.joelho1.R;

/**
 * The player of a sound's page: previous, play/pause (selected while playing), next, the seek bar with the elapsed
 * and total times, a spinner while loading; the screen wires the player_* views
 */
public class SoundPodcastPlayer extends LinearLayout {

    public SoundPodcastPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view, the player_* ids resolve through findViewById.
        LayoutInflater.from(context).inflate(R.layout.sound_player, this, true);
    }

    /** Colours the player's buttons, bar and texts with the tint */
    public void initUI(Activity activity, int tint) {
        // SRC_IN keeps each icon's shape and paints it wholly in the tint. Every id listed must
        // exist in sound_player.
        for (int id : new int[] {R.id.player_play, R.id.player_rewind, R.id.player_forward}) {
            ((ImageButton) findViewById(id)).setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        // One tint list serves the bar, its thumb and the loading spinner.
        ColorStateList tintList = ColorStateList.valueOf(tint);
        SeekBar seekBar = findViewById(R.id.player_seekbar);
        seekBar.setProgressTintList(tintList);
        seekBar.setThumbTintList(tintList);
        ((ProgressBar) findViewById(R.id.player_progress)).setIndeterminateTintList(tintList);
        ((TextView) findViewById(R.id.player_start)).setTextColor(tint);
        ((TextView) findViewById(R.id.player_end)).setTextColor(tint);
    }
}
