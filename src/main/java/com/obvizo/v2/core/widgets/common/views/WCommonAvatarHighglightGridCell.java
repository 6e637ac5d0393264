/*
 * A grid cell of a highlight widget, built from a background image, a title, infos, an inline
 * avatar and a second avatar placed above the texts. The constructor fills the frame's content
 * area, and initUI finds the views and styles them. The getters then hand the views to whatever
 * binds the item's data, and they return null until initUI has run. The nested parameters add the
 * content gravity and the author-avatar switch to the widget's common parameters.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * An item of a highlight grid: its image, then its title and infos beside its author's avatar, or below it when
 * the content is centred
 */
public class WCommonAvatarHighglightGridCell extends WidgetCommonCell {
    private GBTextView mTitle, mInfos;
    private AuthorDefaultAvatarView mAvatar, mAvatarAbove;
    private SquareImageView mBackground;
    private LinearLayout mLinearContainer;

    public WCommonAvatarHighglightGridCell(Context context) {
        super(context);
        // super(context) has already inflated the frame and set mContent, so this layout goes into
        // the content area; its views are looked up later, in findViews.
        LayoutInflater.from(context).inflate(R.layout.widget_highlight_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tvWCommonHighlightTitle);
        mInfos = findViewById(R.id.tvWCommonHighlightSubtitle);
        mAvatar = findViewById(R.id.ivWCommonHighlightAvatar);
        mAvatarAbove = findViewById(R.id.ivWCommonHighlightAvatarAbove);
        mBackground = findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
        mLinearContainer = findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        // The base call runs findViews and applies the colours, so the title and infos exist
        // before their fonts are set here.
        super.initUI(parameters);
        mTitle.setGBSettingsFont(parameters.mTitleFont);
        mInfos.setGBSettingsFont(parameters.mSubtitleFont);
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getInfosTextView() {
        return mInfos;
    }

    public AuthorDefaultAvatarView getViewImageAvatar() {
        return mAvatar;
    }

    public AuthorDefaultAvatarView getViewImageAvatarAbove() {
        return mAvatarAbove;
    }

    public SquareImageView getViewImageBackground() {
        return mBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return mLinearContainer;
    }

    public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * The content is placed left and top until a caller sets another Gravity mix.
         */
        public int mContentAlignGravity = Gravity.LEFT | Gravity.TOP;
        public boolean mEnableAuthorAvatar;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // Read per widget id once the base fields are filled; returning this lets the call be
            // chained on a new instance.
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
