/*
 * Shows the swipe menu's buttons stacked in one centred column, each as wide as the menu.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.view.Gravity;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * The toolbar of the swipe menu: its buttons one under the other
 */
public class ArticleDetailToolbarSwipe extends AbstractToolbar {

    public ArticleDetailToolbarSwipe(Context context) {
        super(context, null);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void addItem(CommonToolbarItem item) {
        // The item's minimum width is used as its height, so each button is at least as tall as it
        // is wide.
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, item.getMinWidth()));
    }
}
