package com.obvizo.v2.core.articles.detail.fragments;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;

/**
 * An article's page: the image on top, under the navbar, with the title and infos over it
 */
public class ArticleDetailBannerNoNavbarFragment extends ArticleDetailClassicFragment {

    /**
     * The page gets no top padding for the navbar, so the image starts at the top of the screen,
     * under the navbar.
     */
    public static ArticleDetailBannerNoNavbarFragment newInstance(String sectionId, GBArticle article, int textSize, int paddingBottom) {
        return withArguments(new ArticleDetailBannerNoNavbarFragment(), sectionId, article, textSize, paddingBottom);
    }

    @Override
    protected ContentTemplateType getTemplate() {
        return ContentTemplateType.BANNER_NO_NAVBAR;
    }
}
