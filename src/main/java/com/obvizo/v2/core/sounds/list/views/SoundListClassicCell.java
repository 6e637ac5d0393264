/*
 * Shows a plain sound: title, subtitle, an optional thumbnail on the configured side and a playing
 * indicator. Each constructor inflates sound_list_classic_cell into cell_content. initUI then
 * binds the views and applies alignment, thumbnail side and visibility, indicator color and fonts
 * from SoundListClassicUIParameters. Those parameters add only the section play color to the base
 * parameters. isSongCurrentlyPlayed tells the caller whether the controller is playing this item.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListClassicCell extends CommonCell2
{
    // UI ELEMENTS
    protected GBTextView mTitle;
    protected GBTextView mSubtitle;
    /**
     * These fields are public and reassigned on each initUI call, so outside code sees whichever
     * side was chosen last.
     */
    public ImageView     mIcon;
    public ViewGroup     mIconContainer;

    private ImageView    mIsPlayingIcon;


    public SoundListClassicCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // The superclass must already have built cell_content; the other constructors inflate the
        // same layout into it.
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, parent, true);
    }

    public SoundListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, parent, true);
    }

    public SoundListClassicCell(Context context)
    {
        super(context);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, parent, true);
    }

    /**
     * Must run before the getters are used, because all view fields are assigned here.
     */
    public void initUI(SoundListClassicUIParameters params)
    {
        super.initUI(params);

        mTitle = (GBTextView) findViewById(R.id.sound_title);
        mSubtitle = (GBTextView) findViewById(R.id.sound_infos);

        if (params.mIsRtl)
        {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Icon and container use the same side test, so they always belong to the same side: LEFT
        // gives the left pair, and any other value gives the right pair.
        mIcon = (ImageView) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT  ? R.id.sound_icon_left : R.id.sound_icon_right);
        mIconContainer = (ViewGroup) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT  ? R.id.sound_icon_left_container : R.id.sound_icon_right_container);
        mIcon.setVisibility(View.VISIBLE);

        mIsPlayingIcon = (ImageView) findViewById(R.id.sound_is_playing_icon);

        GradientDrawable oval = UiUtils.createOvalBackground(params.mPlayColor);
        mIsPlayingIcon.setBackground(oval);

        // If the play color is exactly white, the glyph is tinted gray so it does not vanish on
        // the white oval.
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.is_playing);
        if(params.mPlayColor == Color.WHITE)
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        mIsPlayingIcon.setImageDrawable(icon);

        ViewGroup.LayoutParams imageParams = mIcon.getLayoutParams();
        // GONE removes the container from layout, so when mShowThumb is false the thumbnail takes
        // no space; otherwise the container is made visible.
        if(params.mShowThumb)
        {
            mIconContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            mIconContainer.setVisibility(View.GONE);
        }

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public GBTextView getTitle() { return mTitle; }

    public GBTextView getSubtitle() { return mSubtitle; }

    public ImageView getIcon() { return mIcon; }

    public ImageView getIsPlayingIcon() { return mIsPlayingIcon; }


    /**
     * True only for a non-null controller in exactly STATE_PLAYING whose metadata media id equals
     * the item id; paused, buffering or missing metadata give false, and the item id must be
     * non-null.
     */
    public boolean isSongCurrentlyPlayed(GBSound item, MediaControllerCompat controller)
    {
        return controller != null && controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING && //FIXME BUFFERIZING ?
                controller.getMetadata() != null &&
                item.getId().equals(controller.getMetadata().getDescription().getMediaId());

    }


    public static class SoundListClassicUIParameters extends CommonListCellBaseUIParameters
    {
        /**
         * Package-private, and set only by generateParameters, so initUI sees its default of 0 if
         * that method was not called first.
         */
        int mPlayColor;

        @Override
        public SoundListClassicUIParameters generateParameters(String sectionID)
        {
            super.generateParameters(sectionID);

            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionID);

            return this;
        }
    }
}
