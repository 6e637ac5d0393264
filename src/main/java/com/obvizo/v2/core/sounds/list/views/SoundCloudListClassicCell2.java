/*
 * Shows a SoundCloud track: title, a thumbnail on the configured side, play and like counts,
 * duration, age, separators and a playing indicator. Each constructor inflates
 * sound_cloud_list_cell2 into cell_content. initUI then looks up and styles the views from
 * SoundCloudClassicCell2UIParameters, whose generateParameters reads the section's play color and
 * builds subtitle-tinted count icons. isSongCurrentlyPlayed compares the track id with the media
 * id the controller reports as playing, so the caller can decide whether to show the indicator.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundCloudListClassicCell2 extends CommonCell2
{
    // UI ELEMENTS
    private LinearLayout mInfosContainer;
    private ImageView mIsPlayingIcon;

    private GBTextView mTitle;

    private GBTextView mPlayCount;
    private GBTextView mLikeCount;
    private GBTextView mDuration;
    private GBTextView mAgo;

    private GBTextView mSeparator1;
    private GBTextView mSeparator2;
    private GBTextView mSeparator3;

    private ImageView mIcon;

    private ImageView mLikeIcon;
    private ImageView mPlayIcon;


    public SoundCloudListClassicCell2(Context context)
    {
        super(context);

        // The superclass must already have created cell_content, since the row layout is attached
        // into it; all three constructors repeat these steps.
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, parent, true);
    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, parent, true);
    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, parent, true);
    }


    /**
     * Must run before any getter is used, since every view field is assigned here.
     */
    public void initUI(SoundCloudClassicCell2UIParameters params)
    {
        super.initUI(params);

        mTitle = (GBTextView) findViewById(R.id.soundcloud_title);

        mInfosContainer = (LinearLayout) findViewById(R.id.soundcloud_infos);

        mPlayCount = (GBTextView) findViewById(R.id.soundcloud_play_count);
        mSeparator1 = (GBTextView) findViewById(R.id.soundcloud_separator1);
        mLikeCount = (GBTextView) findViewById(R.id.soundcloud_like_count);
        mSeparator2 = (GBTextView) findViewById(R.id.soundcloud_separator2);
        mDuration = (GBTextView) findViewById(R.id.soundcloud_duration);
        mSeparator3 = (GBTextView) findViewById(R.id.soundcloud_separator3);
        mAgo = (GBTextView) findViewById(R.id.soundcloud_ago);

        mIsPlayingIcon = (ImageView) findViewById(R.id.sound_is_playing_icon);

        // LEFT picks soundcloud_icon_left and any other position picks soundcloud_icon_right; only
        // the chosen view is made visible here, and the other keeps the visibility from the
        // layout.
        mIcon = (ImageView) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT  ? R.id.soundcloud_icon_left : R.id.soundcloud_icon_right);
        mIcon.setVisibility(View.VISIBLE);

        mPlayIcon = (ImageView) findViewById(R.id.soundcloud_play_icon);
        mLikeIcon = (ImageView) findViewById(R.id.soundcloud_like_icon);

        // The playing indicator sits on an oval filled with the section's play color.
        GradientDrawable oval = UiUtils.createOvalBackground(params.mPlayColor);
        mIsPlayingIcon.setBackground(oval);

        // When the play color is exactly white, the glyph is tinted gray so it stays visible on
        // the white oval; any other color leaves the drawable untinted.
        Drawable icon = getResources().getDrawable(R.drawable.is_playing);
        if(params.mPlayColor == Color.WHITE)
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        mIsPlayingIcon.setImageDrawable(icon);

        setBackgroundColor(params.mCellBackgroundColor);

        mTitle.setGBSettingsFont(params.mTitleFont);
        mSeparator1.setGBSettingsFont(params.mSubtitleFont);
        mSeparator2.setGBSettingsFont(params.mSubtitleFont);
        mSeparator3.setGBSettingsFont(params.mSubtitleFont);
        mPlayCount.setGBSettingsFont(params.mSubtitleFont);
        mLikeCount.setGBSettingsFont(params.mSubtitleFont);
        mDuration.setGBSettingsFont(params.mSubtitleFont);
        mAgo.setGBSettingsFont(params.mSubtitleFont);

        // Both icon bitmaps come ready-tinted from generateParameters; if it was not called they
        // are null and the icons show nothing.
        mPlayIcon.setImageBitmap(params.nbPlaybacksDrawable);
        mLikeIcon.setImageBitmap(params.nbLikesDrawable);

        // In right-to-left mode the info row keeps vertical centering while its contents move to
        // the right, and the title is right-aligned.
        if (params.mIsRtl)
        {
            mInfosContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mTitle.setGravity(Gravity.RIGHT);
        }
    }

    public ImageView getIsPlayingIcon() { return mIsPlayingIcon; }

    public LinearLayout getInfosContainer() { return mInfosContainer; }

    public GBTextView getTitle() { return mTitle; }

    public GBTextView getPlayCount() { return mPlayCount; }

    public GBTextView getLikeCount() { return mLikeCount; }

    public GBTextView getDuration() { return mDuration; }

    public GBTextView getAgo() { return mAgo; }

    public ImageView getIcon() { return mIcon; }


    /**
     * The result is true only when a controller exists, its state is exactly STATE_PLAYING,
     * metadata is present and its media id equals the item id; for example, a state of PLAYING
     * with media id 42 and item id 42 gives true, while PAUSED or BUFFERING gives false. The item
     * id must be non-null because equals is called on it.
     */
    public boolean isSongCurrentlyPlayed( GBSoundCloud item, MediaControllerCompat controller)
    {
        return controller != null && controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING && //FIXME BUFFERIZING ?
                controller.getMetadata() != null &&
                item.getId().equals(controller.getMetadata().getDescription().getMediaId());

    }


    /**
     * Adds the section play color and two tinted count icons to the base parameters;
     * generateParameters returns this for chaining.
     */
    public static class SoundCloudClassicCell2UIParameters extends CommonListCellBaseUIParameters
    {
        public Bitmap nbPlaybacksDrawable;
        public Bitmap nbLikesDrawable;
        public int mPlayColor;

        @Override
        public SoundCloudClassicCell2UIParameters generateParameters(String sectionID)
        {
            super.generateParameters(sectionID);

            // The subtitle color is read after the base call, and both count icons are tinted with
            // it.
            int color = mSubtitleFont.getColor();

            // The play color is looked up per section, so cells in different sections can draw
            // differently colored playing indicators.
            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionID);

            Bitmap tmp = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_favbutton));
            nbLikesDrawable = UiUtils.createColoredBitmap(tmp, color);

            tmp = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_playdetail));
            nbPlaybacksDrawable = UiUtils.createColoredBitmap(tmp, color);

            return this;
        }
    }
}
