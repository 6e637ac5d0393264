package com.obvizo.v2.core.sounds.detail.players;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvizo.joelho1.R;

/**
 * The small player under the navbar that shows once the page's player scrolls away: the sound's thumbnail and
 * title, previous, play/pause, next and the seek bar (the miniplayer_* views, wired by the screen)
 */
public class SoundPodcastMiniPlayer extends LinearLayout {

    public SoundPodcastMiniPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view, the layout's views become its children, and the miniplayer_* ids
        // resolve through findViewById.
        LayoutInflater.from(context).inflate(R.layout.sound_miniplayer, this, true);
    }

    /**
     * Every id tinted here must exist in sound_miniplayer: a missing one fails here.
     */
    public void initUI(Activity activity, int tint, int background) {
        setBackgroundColor(background);
        // SRC_IN keeps each icon's shape and paints it wholly in the tint.
        for (int id : new int[] {R.id.miniplayer_play, R.id.miniplayer_rewind, R.id.miniplayer_forward}) {
            ((ImageButton) findViewById(id)).setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        SeekBar seekBar = findViewById(R.id.miniplayer_seekbar);
        seekBar.setProgressTintList(ColorStateList.valueOf(tint));
        seekBar.setThumbTintList(ColorStateList.valueOf(tint));
        for (int id : new int[] {R.id.miniplayer_title, R.id.miniplayer_start, R.id.miniplayer_end}) {
            ((TextView) findViewById(id)).setTextColor(tint);
        }
    }
}
