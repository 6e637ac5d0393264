/*
 * An article card: its layout, styling and card or split switching all come from the common card
 * cell, and its parameters add nothing to the card ones.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;

import com.obvizo.v2.core.widgets.common.views.WCommonListCardCell;

/**
 * An article as a card
 */
public class WArticleListCardCell extends WCommonListCardCell {

    public WArticleListCardCell(Context context) {
        super(context);
    }

    public static class WArticleListCardCellUIParameters extends CardUIParameters {
    }
}
