/*
 * Defines the photo tweet row: author, date, tweet text and a rounded thumbnail, all inside the
 * base cell's cell_content container. Each constructor inflates the photo layout there, and initUI
 * binds the views and applies the shared list-cell parameters. Unlike the classic cell, the
 * thumbnail is always shown with a fixed radius, and no settings beyond the base ones are read.
 * The getters return null until initUI has run.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class TwitterListPhotoCell extends CommonCell2 {

    private GBTextView mAuthor;
    private GBTextView mDate;
    private GBTextView mPostContent;
    private RoundedImageView mThumbnail;

    /**
     * The super constructor must run first, since it provides the cell_content container that the
     * layout is inflated into.
     */
    public TwitterListPhotoCell(Context context) {
        super(context);
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, content, true);
    }

    public TwitterListPhotoCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, content, true);
    }

    public TwitterListPhotoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup content = (ViewGroup)findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, content, true);
    }

    public void initUI(TwitterListPhotoCellUIParams params) {
        super.initUI(params);
        mPostContent = (GBTextView) findViewById(R.id.twitter_post_content);
        mDate = (GBTextView) findViewById(R.id.twitter_date);
        mAuthor = (GBTextView) findViewById(R.id.twitter_author);
        mThumbnail = (RoundedImageView) findViewById(R.id.twitter_thumbnail);
        // The radius is fixed at 1 here instead of being read from settings.
        mThumbnail.setImageRadius(1f);

        RelativeLayout detail = (RelativeLayout) findViewById(R.id.content_detail);

        // Same sizing as the classic cell: thumbnail width plus the common margin on both sides.
        int minHeight = getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w)
                + getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2;
        detail.setMinimumHeight(minHeight);

        setBackgroundColor(params.mCellBackgroundColor);
        // Author and tweet text share the title font, while the date uses the subtitle font.
        mAuthor.setGBSettingsFont(params.mTitleFont);
        mPostContent.setGBSettingsFont(params.mTitleFont);
        mDate.setGBSettingsFont(params.mSubtitleFont);

        // right to left management
        if (params.mIsRtl) {
            // RTL right-aligns only the tweet text.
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
     * Adds no fields. The override only narrows the return type so callers get this subtype
     * without a cast.
     */
    public static class TwitterListPhotoCellUIParams extends CommonListCellBaseUIParameters {

        @Override
        public TwitterListPhotoCellUIParams generateParameters(String settingsName) {
            super.generateParameters(settingsName);
            return this;
        }
    }

}
