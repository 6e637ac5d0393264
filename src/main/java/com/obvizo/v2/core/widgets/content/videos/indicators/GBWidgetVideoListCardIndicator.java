/*
 * Binds one video to a card cell. The CardViewType is given to the constructor and applied to each
 * cell in initCell. refreshCell fills the title, the info subtitle and the text content, each
 * formatted by content types configured per widget id. It then loads an extra-large thumbnail and
 * applies the base class margin and border handling. refreshCell casts its parameters to the
 * WVideoListCardCell.UIParameters built by getUIParameters, so it must receive that type.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;

public class GBWidgetVideoListCardIndicator extends WidgetBaseIndicator {

    /**
     * This is set once in the constructor, and initCell passes it to every cell it styles.
     */
    private WVideoListCardCell.CardViewType cardViewType;

    public GBWidgetVideoListCardIndicator(GBWidgetItem widgetItem, WVideoListCardCell.CardViewType mCardViewType) {
        super(widgetItem);
        cardViewType = mCardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup group) {
        return new WVideoListCardCell(context);
    }
    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WVideoListCardCell cell = (WVideoListCardCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) parameters);
        cell.setCurrentCardViewType(this.cardViewType);
    }
    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, parameters, position, relativePosition);
        WVideoListCardCell cell = (WVideoListCardCell) viewHolder.itemView;
        WVideoListCardCell.UIParameters uiParams = (WVideoListCardCell.UIParameters) parameters;

        String title = getObjectData().getVideo().getTitle();
        cell.getViewTextTitle().setText(title);

        // The infos text is formatted even when it will be hidden. With mShowInfos off, the
        // subtitle becomes INVISIBLE and still keeps its space, whereas the text content below
        // uses GONE.
        String infos = getObjectData().getVideo().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (parameters.mShowInfos) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(infos);
        } else {
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        // mShowText is read from the card's UIParameters, which is why the parameters were cast
        // above.
        String textContent = getObjectData().getVideo().formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if (uiParams.mShowText) {
            cell.getViewTextInfos().setVisibility(View.VISIBLE);
            cell.getViewTextInfos().setText(textContent);
        } else
            cell.getViewTextInfos().setVisibility(View.GONE);

        // The thumbnail is loaded on every refresh, whatever mShowThumb says, with no default
        // bitmap.
        DataManager.instance().loadItemImage(getObjectData().getVideo().getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), null);

        // Margins get the fixed arguments 0, 1 and true rather than the row position, and borders
        // are applied after margins.
        manageMargins(cell, parameters, 0, 1, true);
        manageBorders(cell, parameters);

    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WVideoListCardCell.UIParameters params = new WVideoListCardCell.UIParameters();
        params.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        return params;
    }

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }
}
