package com.obvizo.v2.core.searchv4.views;

import android.content.Context;

import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * The toolbar in the search results' navbar: as the favourites' one, with the calendar button (ADD) for an event
 */
public class SearchDetailToolbarUp extends BookmarkDetailToolbarUp {

    public SearchDetailToolbarUp(Context context) {
        super(context);
    }

    /**
     * The favourites' refresh runs first, then ADD is decided. A toolbar without ADD is left as it
     * is.
     */
    public void refreshButtonsState(GBItem item, String sectionId, boolean isArticleOrVideo) {
        refreshButtonsState(sectionId, isArticleOrVideo);
        CommonToolbarItem add = getItem(CommonToolbarItem.ToolbarItemType.ADD);
        if (add != null) {
            // Shown only for a GBEvent, so a page that isn't an event hides it again.
            add.setVisibility(item instanceof GBEvent ? VISIBLE : GONE);
        }
    }
}
