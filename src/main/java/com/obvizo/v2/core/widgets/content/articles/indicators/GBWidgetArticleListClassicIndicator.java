/*
 * Binds an article to a classic list cell with a title, an optional subtitle, an optional
 * thumbnail and a divider below. getViewCell creates the cell, and initCell applies the common
 * widget parameters from getUIParameters. refreshCell fills the cell on every bind. The subtitle's
 * visibility is settled before the text line rules are built, because the rules read it.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListClassicCell;

public class GBWidgetArticleListClassicIndicator extends WidgetBaseIndicator<GBWidgetArticle, WidgetCommonBaseUIParameters> {

    public GBWidgetArticleListClassicIndicator(GBWidgetItem widgetItem){
        super(widgetItem);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters itemUIParam, int position, int relativePosition) {
        super.refreshCell(holder, adapter, itemUIParam, position, relativePosition);

        WArticleListClassicCell cell = (WArticleListClassicCell) holder.itemView;

        final GBArticle article = getObjectData().getArticle();
        cell.mTitle.setText(article.getTitle());

        String subtitle = article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle is hidden when the formatted string fails Utils.isStringNonNull or when
        // infos are switched off. For example, with mShowInfos true but no formatted infos, it
        // ends up GONE.
        if(!Utils.isStringNonNull(subtitle) || !itemUIParam.mShowInfos){
            cell.mSubtitle.setVisibility(View.GONE);
        }else{
            cell.mSubtitle.setText(subtitle);
            cell.mSubtitle.setVisibility(View.VISIBLE);
        }

        // Line rules are rebuilt on every refresh, observing the cell itself, and the title is
        // always registered.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        builder.setObservedView(cell);
        builder.addRule(cell.mTitle, 0, 3);
        builder.setMaxLines(4);
        // Reads the visibility set just above, so a GONE subtitle gets no rule and only the title
        // is limited.
        if (cell.mSubtitle.getVisibility() != View.GONE){
            builder.addRule(cell.mSubtitle, 1, 2);
        }
        builder.build();

        if(itemUIParam.mShowThumb){
            cell.mImage.setVisibility(View.VISIBLE);
            String thumb = article.getMediumThumbnailByDensity();
            // mDefaultBitmap is passed along as the fallback image for the thumbnail load.
            DataManager.instance().loadItemImage(thumb, cell.mImage, itemUIParam.mDefaultBitmap);
        }else{
            // GONE, not INVISIBLE, so a cell without a thumbnail frees the image's space.
            cell.mImage.setVisibility(View.GONE);
        }

        manageBorders(cell, itemUIParam);
        manageMargins(cell, itemUIParam);

        // The bottom divider is turned on for every row, whatever its position.
        cell.showBottomDivider(true);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WArticleListClassicCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParams);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Plain common parameters are enough here, since initCell only casts to
        // WidgetCommonBaseUIParameters.
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        return super.getObjectData();
    }
}
