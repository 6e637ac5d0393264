/*
 * Shows a SoundCloud account entry: author, thumbnail, track and follower counts, and a follow
 * button. Each constructor inflates sound_cloud_list_cell1 into the cell_content container built
 * by CommonCell2. After that, initUI must be called with parameters from
 * SoundCloudClassicCelll1UIParameters.generateParameters; it looks up the child views and applies
 * background, fonts, tinted icons and right-to-left alignment. The getters return those views so
 * the caller can fill in data, and they return null until initUI has run.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;

public class SoundCloudListClassicCell1 extends CommonCell2
{
    // UI ELEMENTS
    private GBTextView  mAuthor;
    private GBTextView  mNbTracks;
    private GBTextView  mNbFollowers;
    private GBTextView  mSeparator;
    private ImageView   mThumbnail;
    private ImageView   mNbTracksIcon;
    private ImageView   mNbFollowersIcon;
    private ImageView   mFollowBtn;


    public SoundCloudListClassicCell1(Context context)
    {
        super(context);

        // The superclass constructor must already have built cell_content, because the row layout
        // is attached into it; the other two constructors repeat these same steps.
        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, parent, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, parent, true);
    }

    public SoundCloudListClassicCell1(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        ViewGroup parent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell1, parent, true);
    }


    /**
     * The views are looked up here and not in the constructors, so each getter is null until this
     * method has run.
     */
    public void initUI(SoundCloudClassicCelll1UIParameters params)
    {
        super.initUI(params);

        addCommonPadding();

        mAuthor = (GBTextView) findViewById(R.id.pageinfos_author);
        mNbTracks = (GBTextView) findViewById(R.id.pageinfos_nbtracks);
        mNbFollowers = (GBTextView) findViewById(R.id.pageinfos_followers);
        mSeparator = (GBTextView) findViewById(R.id.pageinfos_separator);
        mThumbnail = (ImageView) findViewById(R.id.pageinfos_thumbnail);

        mNbTracksIcon = (ImageView) findViewById(R.id.pageinfos_nbtracks_icon);
        mNbFollowersIcon = (ImageView) findViewById(R.id.pageinfos_followers_icon);
        mFollowBtn = (ImageView) findViewById(R.id.pageinfos_follow_btn);

        setBackgroundColor(params.mCellBackgroundColor);

        mAuthor.setGBSettingsFont(params.mTitleFont);
        // The author text is drawn at 1.3 times the title font size, so a title size of 14 gives
        // 18.2.
        mAuthor.setTextSize(params.mTitleFont.getSize()*1.3f);
        mSeparator.setGBSettingsFont(params.mSubtitleFont);
        mNbTracks.setGBSettingsFont(params.mSubtitleFont);
        mNbFollowers.setGBSettingsFont(params.mSubtitleFont);

        // These bitmaps were built and tinted in generateParameters, so each cell reuses them
        // without converting drawables again.
        mNbTracksIcon.setImageBitmap(params.nbTracksDrawable);
        mNbFollowersIcon.setImageBitmap(params.nbFollowersDrawable);

        // There is no else branch, so in left-to-right mode both views keep the gravity set in the
        // layout.
        if (params.mIsRtl)
        {
            mAuthor.setGravity(Gravity.RIGHT);
            LinearLayout ll = (LinearLayout) findViewById(R.id.soundcloud_infos_text_container);
            ll.setGravity(Gravity.RIGHT);
        }
    }

    public GBTextView getAuthor() { return mAuthor; }

    public GBTextView getNbTracks() { return mNbTracks; }

    public GBTextView getNbFollowers() { return mNbFollowers; }

    public ImageView getThumbnail() { return mThumbnail; }

    public ImageView getFollowBtn() { return mFollowBtn; }

    /**
     * Parameters are built once per section and shared by the cells; generateParameters returns
     * this, so it can be chained straight into initUI.
     */
    public static class SoundCloudClassicCelll1UIParameters extends CommonListCellBaseUIParameters
    {
        public Bitmap nbTracksDrawable;
        public Bitmap nbFollowersDrawable;

        @Override
        public SoundCloudClassicCelll1UIParameters generateParameters(String sectionID)
        {
            super.generateParameters(sectionID);

            // mSubtitleFont is read after the base call, and both icons are tinted with its color
            // so they match the count text beside them.
            int color = mSubtitleFont.getColor();

            Bitmap tmp = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_nbtracks));
            nbTracksDrawable = UiUtils.createColoredBitmap(tmp, color);

            tmp = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_big_followers));
            nbFollowersDrawable = UiUtils.createColoredBitmap(tmp, color);

            return this;
        }
    }
}
