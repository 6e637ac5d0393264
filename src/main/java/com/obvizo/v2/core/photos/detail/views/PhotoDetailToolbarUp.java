package com.obvizo.v2.core.photos.detail.views;

import android.content.Context;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ToolbarItemType;

/**
 * The toolbar in the photo screen's navbar: favourite, share and comments (a photo has no text to size)
 */
public class PhotoDetailToolbarUp extends ArticleDetailToolbarUp {

    public PhotoDetailToolbarUp(Context context) {
        super(context);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        // FONT_PLUS and FONT_MINUS are dropped here, whatever the parent adds. Every other item is
        // kept.
        if (item.getType() != ToolbarItemType.FONT_PLUS && item.getType() != ToolbarItemType.FONT_MINUS) {
            super.addItem(item);
        }
    }
}
