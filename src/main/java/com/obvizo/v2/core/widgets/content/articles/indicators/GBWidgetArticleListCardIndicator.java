/*
 * Binds one article to a card-style cell in a widget's recycler list. The adapter first gets a
 * cell from getViewCell. initCell then applies the UI parameters built by getUIParameters, plus
 * the card view type fixed at construction. refreshCell fills the title, subtitle, body text and
 * thumbnail from the article each time a row is bound. The casts in initCell and refreshCell only
 * hold because the cell and the parameter objects come from this same class.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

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
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;

public class GBWidgetArticleListCardIndicator extends WidgetBaseIndicator<GBWidgetArticle, WidgetCommonBaseUIParameters> {

    /**
     * Card layout variant given to every cell in initCell; it is set once in the constructor and
     * not changed afterwards.
     */
    private WArticleListCardCell.CardViewType cardViewType;

    public GBWidgetArticleListCardIndicator(GBWidgetItem widgetItem, WArticleListCardCell.CardViewType cardViewType){
        super(widgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters itemUIParam, int position, int relativePosition) {
        // Base class work runs first, before this class writes the article fields into the cell.
        super.refreshCell(holder, adapter, itemUIParam, position, relativePosition);

        WArticleListCardCell cell = (WArticleListCardCell) holder.itemView;
        WArticleListCardCell.WArticleListCardCellUIParameters uiParams = (WArticleListCardCell.WArticleListCardCellUIParameters) itemUIParam;

        String title = getObjectData().getArticle().getTitle();
		cell.getViewTextTitle().setVisibility(View.VISIBLE);
		cell.getViewTextTitle().setText(title);

        // Infos and text are formatted from per-widget settings looked up by widget id, so two
        // widgets showing the same article can render different strings.
        String infos = getObjectData().getArticle().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (itemUIParam.mShowInfos) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(infos);
        }else {
            // INVISIBLE rather than GONE keeps the subtitle's space in the card, so the layout
            // height is the same whether infos are shown or not.
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        String text = getObjectData().getArticle().formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        // Read from the card-specific parameters, unlike mShowInfos above, which is read from the
        // common base parameters.
        if(uiParams.mShowText){
            cell.getViewTextInfos().setVisibility(View.VISIBLE);
            cell.getViewTextInfos().setText(text);
        }else{
            // GONE removes the text view from layout entirely, unlike the hidden subtitle above,
            // which keeps its space.
            cell.getViewTextInfos().setVisibility(View.GONE);
        }

        String url = getObjectData().getArticle().getXLargeThumbnailByDensity();
        // No default image is passed, unlike the classic list, which supplies mDefaultBitmap.
        DataManager.instance().loadItemImage(url, cell.getViewImageThumbnail(), null);

        manageBorders(cell, itemUIParam);
        manageMargins(cell, itemUIParam);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        WArticleListCardCell cell = (WArticleListCardCell)holder.itemView;

        cell.initUI((WArticleListCardCell.WArticleListCardCellUIParameters)uiParams);
        // The view type is applied once when a cell is set up, not on each refresh.
        cell.setCurrentCardViewType(cardViewType);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The card-specific parameter class is needed because refreshCell and initCell both cast
        // the parameters to it.
        WArticleListCardCell.WArticleListCardCellUIParameters params = new WArticleListCardCell.WArticleListCardCellUIParameters();
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }

    @Override
    public GBWidgetArticle getObjectData() {
        return super.getObjectData();
    }
}
