/*
 * Inflates the live+ card layout and keeps its play button, loading spinner and progress circle.
 * initUI colours all three with the player colour, styles the duration text and loads the jacket
 * picture. refreshUI then mirrors the playback state on the button, spinner and circle, and
 * getPlayButton lets the caller attach the click.
 */
package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;

/** A song's card of the live+ pager: its jacket, its duration, and for the song on air the play button */
public class LivePlusClassicCell extends FrameLayout {
    private final ImageButton mPlayButton;
    private final ProgressBar mLoading;
    private final SCProgressCircle mCircle;

    public LivePlusClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.live_plus_classic_cell, this, true);
        mPlayButton = findViewById(R.id.liveplus_cell_play_button);
        mLoading = findViewById(R.id.liveplus_cell_loading_indicator);
        mCircle = findViewById(R.id.liveplus_cell_progress_circle);
    }

    public void initUI(int backgroundColor, int playerColor, int infosColor, int infosSize, Typeface infosTypeface,
                       IceCastMetadata song, LiveplusClassicInfosCellAdapter adapter, String defaultThumbUrl) {
        setBackgroundColor(backgroundColor);
        mPlayButton.setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);
        // mutate gives this spinner its own drawable state, so the colour filter does not reach
        // other spinners built from the same resource.
        mLoading.getIndeterminateDrawable().mutate().setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);
        // The rim is drawn at 15% opacity of the player colour and the turning arc at 40%, while
        // the full colour tints the inside. The ring width comes from live_progress_width.
        mCircle.initUI(UiUtils.addOpacity(playerColor, .15f), UiUtils.addOpacity(playerColor, .4f), playerColor,
                getResources().getDimensionPixelSize(R.dimen.live_progress_width));
        TextView duration = findViewById(R.id.liveplus_cell_duration);
        duration.setTextColor(infosColor);
        duration.setTextSize(infosSize);
        duration.setTypeface(infosTypeface);
        // With no song, or a duration of 0 or less, the text stays INVISIBLE and still keeps its
        // space in the layout.
        duration.setVisibility(song != null && song.getDuration() > 0 ? VISIBLE : INVISIBLE);
        if (song != null && song.getDuration() > 0) {
            // The duration is handed to milliSecondsToTimer as milliseconds.
            duration.setText(Utils.milliSecondsToTimer(song.getDuration()));
        }
        // Uses the song's cover art when its URL is valid, else defaultThumbUrl; the bundled
        // default thumb bitmap is decoded and passed to loadItemImage as well.
        String cover = song != null && Utils.isStringValid(song.getCoverartUrl()) ? song.getCoverartUrl() : defaultThumbUrl;
        DataManager.instance().loadItemImage(cover, (ImageView) findViewById(R.id.liveplus_cell_jacket_picture),
                BitmapFactory.decodeResource(getResources(), R.drawable.live_plus_default_thumb_retina));
    }

    public View getPlayButton() {
        return mPlayButton;
    }

    /** Shows the song playing (pause button, turning circle), loading (spinner), or stopped */
    public void refreshUI(boolean playing, boolean loading) {
        mPlayButton.setSelected(playing);
        // The button is disabled while loading, so it takes no taps until loading ends.
        mPlayButton.setEnabled(!loading);
        mLoading.setVisibility(loading ? VISIBLE : INVISIBLE);
        // spin is called only when the circle is not already spinning; when not playing, the
        // circle is stopped whatever its state.
        if (playing && !mCircle.isSpinning()) {
            mCircle.spin();
        } else if (!playing) {
            mCircle.stopSpinning();
        }
    }

    public void stopSpinning() {
        mCircle.stopSpinning();
    }
}
