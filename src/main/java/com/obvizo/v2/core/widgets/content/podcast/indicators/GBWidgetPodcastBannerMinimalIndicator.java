/*
 * Builds and fills the minimal podcast banner cell, which shows a localized play label, title,
 * optional subtitle and info text over a background image. getViewCell creates a
 * WPodcastBannerMinimalCell, initCell applies the common widget parameters to it, and refreshCell
 * fills it for one podcast from getObjectData(). getUIParameters returns
 * WPodcastBannerMinimalUIParameters. refreshCell casts back to that type for the avatar flag, so
 * parameters built by another indicator would fail the cast.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;

/**
 * Indicator for podcast banner minimal widget layout
 */
public class GBWidgetPodcastBannerMinimalIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Passes the widget item to the base indicator; its widget id later selects the text content
     * type for the info line.
     */
    public GBWidgetPodcastBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters baseUIParameters) {
        final WPodcastBannerMinimalCell cellContent = (WPodcastBannerMinimalCell) viewHolder.itemView;
        cellContent.initUI((WidgetCommonBaseUIParameters) baseUIParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters baseUIParameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, baseUIParameters, position, relativePosition);
        // Relies on the holder view having been built by getViewCell in this class.
        final WPodcastBannerMinimalCell cellContent = (WPodcastBannerMinimalCell) viewHolder.itemView;
        WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters uiParameters = (WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters) baseUIParameters;
        // Play text
        cellContent.getViewPlayText().setText(Languages.getPlay());
        // Title
        cellContent.getViewTitleText().setText(getObjectData().getGbSound().getTitle());
        // Subtitle
        if (baseUIParameters.mShowInfos) {
            // Visibility is set in both branches so a reused cell never keeps the subtitle state
            // of the previous item.
            cellContent.getViewSubtitleText().setVisibility(View.VISIBLE);
            cellContent.getViewSubtitleText().setText(getStrText());
        }
        else {
            cellContent.getViewSubtitleText().setVisibility(View.GONE);
        }
        // Infos
        String textInfos = getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(),
                                                                                           WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        // Here the info line shares mShowInfos with the subtitle, so both hide together. With
        // mShowInfos true, the info line still hides when Utils.isStringNonNull rejects the
        // formatted text.
        if (Utils.isStringNonNull(textInfos) && baseUIParameters.mShowInfos) {
            cellContent.getViewText().setVisibility(View.VISIBLE);
            cellContent.getViewText().setText(textInfos);
        }
        else {
            cellContent.getViewText().setVisibility(View.GONE);
        }
        // Image Background
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getXLargeThumbnailByDensity(), cellContent.getViewBackgroundImage(), baseUIParameters.mDefaultBitmap);
        // Author Avatar Image
        if (uiParameters.mEnableAuthorAvatar) {
            // The background image above is always requested, with mDefaultBitmap passed along.
            // The author avatar instead depends on mEnableAuthorAvatar from the minimal parameter
            // type.
            cellContent.getViewImageAuthor().setVisibility(View.VISIBLE);
            cellContent.getViewImageAuthor().setAvatarUI(getObjectData().getGbSound().getAuthorAvatarUrl(), getObjectData().getGbSound().getAuthor());
        }
        else {
            cellContent.getViewImageAuthor().setVisibility(View.GONE);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters uiParameters = new WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters();
        // Banner settings for this section and widget id are generated into the minimal parameter
        // type that refreshCell expects.
        uiParameters.generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }
}
