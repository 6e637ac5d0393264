/*
 * Defines the classic tweet row: author, date, tweet text and a thumbnail that is either the
 * profile picture or a tinted tweet icon. The cell extends CommonCell2, and each constructor
 * inflates its own layout into the base cell's cell_content container. initUI then binds the child
 * views and applies a TwitterListClassicCellUIParams that generateParameters filled from Settings.
 * The getters hand those views to whoever fills in the tweet data. They return null until initUI
 * has run.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * Classic twitterlist cell. Displays simply the profile picture (if visible), author, date and tweet content
 */
public class TwitterListClassicCell extends CommonCell2 {

    // ============================== GB CELL IMPLEMENTATION ==================================

    private GBTextView mAuthor;
    /**
     * These fields are bound in initUI, not in the constructors.
     */
    private GBTextView mDate;
    private GBTextView mPostContent;
    /**
     * Public and also exposed through getThumbnailView.
     */
    public RoundedImageView mThumbnail;

    public TwitterListClassicCell(Context context) {
        super(context);
        // cell_content comes from CommonCell2's layout, so the super constructor must run first
        // for this lookup to succeed.
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, content, true);
    }

    public TwitterListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, content, true);
    }

    public TwitterListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, content, true);
    }

    public void initUI(TwitterListClassicCellUIParams params) {
        // The base class applies the shared cell parameters first, then this method adds the
        // tweet-specific styling.
        super.initUI(params);
        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);

        RelativeLayout detail = (RelativeLayout) findViewById(R.id.content_detail);

        // The minimum height fits the thumbnail plus a margin above and below; for example, a 48
        // px thumb with 8 px margins gives 64 px.
        int minHeight = getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w)
                + getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2;
        detail.setMinimumHeight(minHeight);

        // Without profile photos, the thumbnail is resized to a square of the bird icon width and
        // shows the tinted tweet icon. With photos, only the corner radius is set here, and the
        // image itself is set by the caller.
        if (!params.mShowPhoto) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mThumbnail.getLayoutParams();
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w);
            layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.twitter_classic_bird_icon_w);
            mThumbnail.setImageBitmap(params.mTweetIcon);
        } else {
            mThumbnail.setImageRadius(params.mCornerRadius);
        }
        setBackgroundColor(params.mCellBackgroundColor);
        // Author and tweet text share the title font, while the date uses the subtitle font.
        mAuthor.setGBSettingsFont(params.mTitleFont);
        mPostContent.setGBSettingsFont(params.mTitleFont);
        mDate.setGBSettingsFont(params.mSubtitleFont);

        // right to left management
        if (params.mIsRtl) {
            // Only the tweet text is right-aligned for RTL. Author and date keep their layout
            // gravity.
            mPostContent.setGravity(Gravity.RIGHT);
        }
    }


    public GBTextView getPostContentView(){
        return mPostContent;
    }

    public GBTextView getAuthorView(){
        return mAuthor;
    }

    public GBTextView getDateView(){
        return mDate;
    }

    public RoundedImageView getThumbnailView(){
        return mThumbnail;
    }

    /**
     * Extends the shared list-cell parameters with the photo toggle, the thumbnail radius and the
     * tinted tweet icon.
     */
    public static class TwitterListClassicCellUIParams extends CommonListCellBaseUIParameters {

        public boolean mShowPhoto;
        public float mCornerRadius;
        public Bitmap mTweetIcon;

        @Override
        public TwitterListClassicCellUIParams generateParameters(String settingsName) {
            super.generateParameters(settingsName);
            mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(settingsName);
            mIsRtl = Settings.getGbsettingsSectionsIsrtl(settingsName);

            mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(settingsName);
            // A stored radius of -1 is treated as unset and becomes 1; any other value, such as 8,
            // is kept as is.
            mCornerRadius = (mCornerRadius != -1f) ? mCornerRadius : 1;

            // The icon is fetched through the settings image URL and recolored with the section's
            // normal Twitter icon color.
            Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(settingsName));
            mTweetIcon = UiUtils.createColoredBitmap(icon, Settings.getGbsettingsSectionsTwittericonNormalcolor(settingsName));
            return this;
        }
    }
}
