/*
 * Builds and fills the polaroid-style podcast banner cell. getViewCell creates a
 * WPodcastBannerPolaroidCell, and initCell hands it the layout parameters. refreshCell then writes
 * one podcast's title, subtitle, info line, thumbnail and author avatar into it from
 * getObjectData(). getUIParameters creates the WPodcastBannerPolaroidUIParameters that initCell
 * and refreshCell later cast back to. The holder view and the parameter object must therefore both
 * come from this indicator, or those casts throw ClassCastException.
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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;

/**
 * Indicator for podcast banner polaroid widget layout
 */
public class GBWIdgetPodcastBannerPolaroidIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * The base indicator keeps the widget item; refreshCell reads its widget id to look up the
     * text content type for the info line.
     */
    public GBWIdgetPodcastBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastBannerPolaroidCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters baseUIParameters) {
        // The holder's itemView is expected to be the cell made by getViewCell in this class, so
        // the cast matches it.
        final WPodcastBannerPolaroidCell cellContent = (WPodcastBannerPolaroidCell) viewHolder.itemView;
        cellContent.initUI((WidgetCommonBaseUIParameters) baseUIParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters baseUIParameters, int position, int relativePosition) {
        // The base refresh runs first; getStrText, used for the subtitle below, comes from the
        // base indicator.
        super.refreshCell(viewHolder, adapter, baseUIParameters, position, relativePosition);
        final WPodcastBannerPolaroidCell cellContent = (WPodcastBannerPolaroidCell) viewHolder.itemView;
        WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters uiParameters = (WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters) baseUIParameters;
        // Title
        cellContent.getViewTitleText().setText(getObjectData().getGbSound().getTitle());
        // Subtitle
        if (baseUIParameters.mShowInfos) {
            // Visibility is set in both branches so a recycled cell does not keep the state left
            // by an earlier item.
            cellContent.getViewSubtitleText().setVisibility(View.VISIBLE);
            cellContent.getViewSubtitleText().setText(getStrText());
        }
        else {
            cellContent.getViewSubtitleText().setVisibility(View.GONE);
        }
        // Infos
        String textInfos = getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(),
                                                                                           WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        // Unlike the subtitle, the info line follows mShowText. It also hides when
        // Utils.isStringNonNull rejects the formatted string, so mShowText true with such a string
        // still gives GONE.
        if (Utils.isStringNonNull(textInfos) && uiParameters.mShowText) {
            cellContent.getViewInfosText().setVisibility(View.VISIBLE);
            cellContent.getViewInfosText().setText(textInfos);
        }
        else {
            cellContent.getViewInfosText().setVisibility(View.GONE);
        }
        // Image Thumbnail
        if (Utils.isStringNonNull(getObjectData().getGbSound().getLargeThumbnailByDensity())) {
            // With no large thumbnail URL the image view is removed from the layout. Otherwise the
            // image loads with null as the third argument, where the minimal and visual banners
            // pass mDefaultBitmap.
            cellContent.getViewThumbnailImage().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getGbSound().getLargeThumbnailByDensity(), cellContent.getViewThumbnailImage(), null);
        }
        else {
            cellContent.getViewThumbnailImage().setVisibility(View.GONE);
        }
        // Author Avatar Image
        if (uiParameters.mEnableAuthorAvatar) {
            // The avatar flag is read from the polaroid parameter type, not the base type; the
            // avatar view gets both the avatar URL and the author name.
            cellContent.getViewImageAuthor().setVisibility(View.VISIBLE);
            cellContent.getViewImageAuthor().setAvatarUI(getObjectData().getGbSound().getAuthorAvatarUrl(), getObjectData().getGbSound().getAuthor());
        }
        else {
            cellContent.getViewImageAuthor().setVisibility(View.GONE);
        }
    }

    @Override
    public WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters getUIParameters(String sectionId) {
        WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters uiParameters = new WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters();
        // Fills banner settings for this section and widget id; this is the object that initCell
        // and refreshCell receive.
        uiParameters.generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }
}
