/*
 * Builds and fills a podcast list card cell whose card style is the CardViewType given at
 * construction. getViewCell creates a WPodcastListCardCell, and initCell applies the common
 * parameters and then the card type. refreshCell writes title, subtitle, info text and thumbnail
 * before applying margins and borders through the base helpers. getUIParameters returns
 * WidgetPodcastListCardUIParams, whose mInfosContentType, mTextContentType and mShowText drive
 * refreshCell.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;

/**
 * Indicator for podcast list card content layout
 */
public class GBWidgetPodcastListCardIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Card style applied to the cell in initCell; refreshCell never changes it.
     */
    private WPodcastListCardCell.CardViewType cardViewType;

    /**
     * The widget item goes to the base indicator, and the card type is kept for initCell.
     */
    public GBWidgetPodcastListCardIndicator(GBWidgetItem widgetItem, WPodcastListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters baseUIParameters) {
        final WPodcastListCardCell cellContent = (WPodcastListCardCell) viewHolder.itemView;
        cellContent.initUI((WidgetCommonBaseUIParameters) baseUIParameters);
        // The card type is set after initUI on each initCell call.
        cellContent.setCurrentCardViewType(cardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters baseUIParameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, baseUIParameters, position, relativePosition);
        final WPodcastListCardCell cellContent = (WPodcastListCardCell) viewHolder.itemView;
        // The cast requires parameters built by getUIParameters of this class.
        WPodcastListCardCell.WidgetPodcastListCardUIParams uiParameters = (WPodcastListCardCell.WidgetPodcastListCardUIParams) baseUIParameters;

        String textTitle = getObjectData().getGbSound().getTitle();
        cellContent.getViewTextTitle().setText(textTitle);

        // Unlike the banner indicators, the subtitle's content type comes from the parameter
        // object, not from WidgetsSettings.
        String textSubtitle = getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(), uiParameters.mInfosContentType);
        if (uiParameters.mShowText) {
            cellContent.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cellContent.getViewTextSubtitle().setText(textSubtitle);
        } else {
            // The subtitle uses INVISIBLE and keeps its space, while the info text below uses
            // GONE; both follow the same mShowText flag.
            cellContent.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        GBSound gbSound = getObjectData().getGbSound();
        String textContentType = uiParameters.mTextContentType;
        // A null mTextContentType is replaced by an empty template before tag replacement, so
        // replaceTagsInString always gets a non-null string.
        String textinfos = gbSound.replaceTagsInString(textContentType == null ? "" : textContentType);
        if (uiParameters.mShowText){
            cellContent.getViewTextInfos().setVisibility(View.VISIBLE);
            cellContent.getViewTextInfos().setText(textinfos);
        }
        else{
            cellContent.getViewTextInfos().setVisibility(View.GONE);
        }

        // Image Thumbnail
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getXLargeThumbnailByDensity(), cellContent.getViewImageThumbnail(), null);

        // Manage Margin/Border
        manageMargins(cellContent, baseUIParameters, 0, 1, true);
        // The thumbnail loads with null as its third argument. Margins are then applied with 0, 1
        // and true, followed by manageBorders.
        manageBorders(cellContent, baseUIParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WPodcastListCardCell.WidgetPodcastListCardUIParams uiParameters = new WPodcastListCardCell.WidgetPodcastListCardUIParams();
        uiParameters.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }
}
