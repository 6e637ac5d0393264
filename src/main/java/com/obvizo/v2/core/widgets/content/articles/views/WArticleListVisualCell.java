/*
 * An article shown as a large list image with its title and subtitle, using the list visual
 * layout. initUI finds the views through the base call and then applies the title and subtitle
 * fonts.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUneUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * An article as a large image with its title and infos over it
 */
public class WArticleListVisualCell extends WidgetCommonCell {
    public GBTextView mTitle, mSubtitle;
    public ImageView mImage;

    public WArticleListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWListVisualTitle);
        mSubtitle = findViewById(R.id.tvWListVisualSubtitle);
        mImage = findViewById(R.id.ivWListVisualImage);
        // The layout's duration text is never filled for an article, so it is hidden with GONE and
        // leaves no gap.
        findViewById(R.id.tvWListVisualDuration).setVisibility(GONE);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
    }

    /**
     * Takes its parameters from WidgetUneUIParameters rather than the card parameters, and adds
     * nothing to them.
     */
    public static class WArticleListVisualCellUIParameters extends WidgetUneUIParameters {
    }
}
