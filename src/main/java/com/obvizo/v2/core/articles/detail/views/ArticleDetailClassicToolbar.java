package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * The toolbar fixed at the bottom of the classic article screen: the buttons share its width
 */
public class ArticleDetailClassicToolbar extends AbstractToolbar {

    public ArticleDetailClassicToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        // Width 0 with weight 1 gives every button an equal share: four buttons take a quarter
        // each.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
}
