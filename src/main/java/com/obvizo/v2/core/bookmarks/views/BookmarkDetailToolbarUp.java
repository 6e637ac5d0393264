package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ToolbarItemType;
import com.obvizo.v2.data.Settings;

/**
 * The toolbar in the favourites' navbar: the buttons in the colour of the shown item's section, the font size
 * buttons only for an article or a video (the pages with text to size)
 */
public class BookmarkDetailToolbarUp extends ArticleDetailToolbarUp {

    public BookmarkDetailToolbarUp(Context context) {
        super(context);
    }

    /**
     * Call each time the shown item changes. The colour comes from the item's section, not the
     * bookmarks section.
     */
    public void refreshButtonsState(String sectionId, boolean isArticleOrVideo) {
        for (CommonToolbarItem item : mItems) {
            item.setTextColor(Settings.getGbsettingsSectionDetailToolbarIconcolor(sectionId));
            // GONE, not INVISIBLE, so the other buttons close up.
            if (item.getType() == ToolbarItemType.FONT_PLUS || item.getType() == ToolbarItemType.FONT_MINUS) {
                item.setVisibility(isArticleOrVideo ? VISIBLE : GONE);
            }
        }
    }
}
