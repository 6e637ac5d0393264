package com.obvizo.v2.core.videos.detail.fragments;

import android.widget.RelativeLayout;

import com.obvizo.v2.core.data.models.content.GBVideo;

/**
 * A video's page: the thumbnail with the play button on top, then the title, infos and description
 */
public class VideoDetailBannerFragment extends VideoDetailClassicFragment {

    /**
     * This takes the same arguments as the classic page. Only the thumbnail's place differs.
     */
    public static VideoDetailBannerFragment newInstance(String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout fullscreenContainer) {
        return withArguments(new VideoDetailBannerFragment(), sectionId, video, textSize, paddingBottom, fullscreenContainer);
    }

    @Override
    protected boolean isBanner() {
        return true;
    }
}
