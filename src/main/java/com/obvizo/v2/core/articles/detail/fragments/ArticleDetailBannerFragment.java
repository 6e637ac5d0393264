package com.obvizo.v2.core.articles.detail.fragments;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

/**
 * An article's page: the image (the article's unless another is given) on top, then the title and infos
 */
public class ArticleDetailBannerFragment extends ArticleDetailClassicFragment {

    /**
     * The url goes into the arguments, so it survives the fragment being rebuilt. Null means the
     * article's image.
     */
    public static ArticleDetailBannerFragment newInstance(String sectionId, GBArticle article, int textSize, int paddingBottom, String imageUrl) {
        ArticleDetailBannerFragment fragment = withArguments(new ArticleDetailBannerFragment(), sectionId, article, textSize, paddingBottom);
        // getArguments is never null here, because withArguments has just set them.
        fragment.getArguments().putString("imageUrl", imageUrl);
        return fragment;
    }

    /** The image given to the page, else the article's */
    @Override
    protected String getImageUrl() {
        String url = getArguments().getString("imageUrl");
        return url != null ? url : super.getImageUrl();
    }

    @Override
    protected ContentTemplateType getTemplate() {
        return ContentTemplateType.BANNER;
    }
}
