package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.ItemDetailActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the video screens: a page per video of the section ("sectionIndex"), from the ids of the items
 * ("items_ids", the videos among them) starting at the selected one ("selectedItem"), with the toolbar and ad banner
 * of ItemDetailActivity.
 */
public abstract class VideoDetailActivity extends ItemDetailActivity {
    /**
     * This list holds only the videos among the items, filled in onCreate, and its size is the
     * page count.
     */
    protected List<GBVideo> mVideos = new ArrayList<>();
    /** Room left at the end of the pages for the screen's bars */
    protected int mWebviewAdditionnalPadding;
    /** Where a page's video plays full screen; null: not in this screen */
    protected RelativeLayout mFullscreenVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readItemsAndTextSize(GBVideo.class, mVideos);
    }

    @Override
    protected int nbFragments() {
        return mVideos.size();
    }

    /** The video's page in the layout it asks for, else the section's: the banner ones, else classic */
    @Override
    protected Fragment newFragment(int position) {
        GBVideo video = mVideos.get(position);
        // A non-empty template on the video wins over the section's detail template.
        ContentTemplateType template = Utils.isStringValid(video.getContentTemplate())
                ? Utils.getArticleContentTemplateType(video.getContentTemplate()) : Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        switch (template) {
            case BANNER:
            case BANNER_INFOS:
            case BANNER_NO_NAVBAR:
                // The three banner templates share one fragment. Every other template, including
                // unknown ones, gets the classic page.
                return VideoDetailBannerFragment.newInstance(mSectionId, video, mCurrentTextSize, mWebviewAdditionnalPadding, mFullscreenVideo);
            default:
                return VideoDetailClassicFragment.newInstance(mSectionId, video, mCurrentTextSize, mWebviewAdditionnalPadding, mFullscreenVideo);
        }
    }

    @Override
    protected GBItem getCurrentItem() {
        // With no videos there is no current item, so this returns null rather than indexing an
        // empty list.
        return mVideos.isEmpty() ? null : mVideos.get(mPager.getCurrentItem());
    }

    @Override
    protected void updateFontSize(Fragment page, int size) {
        // VideoDetailBannerFragment extends the classic fragment, so banner pages are resized here
        // too.
        if (page instanceof VideoDetailClassicFragment) {
            ((VideoDetailClassicFragment) page).updateFontSize(size);
        }
    }
}
