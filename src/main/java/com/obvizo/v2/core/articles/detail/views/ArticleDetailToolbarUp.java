package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * The toolbar in the navbar ("toolbar up"): its buttons in a row
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    public ArticleDetailToolbarUp(Context context) {
        super(context, null);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        // Buttons keep their own width, fill the navbar's height, and don't stretch.
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
