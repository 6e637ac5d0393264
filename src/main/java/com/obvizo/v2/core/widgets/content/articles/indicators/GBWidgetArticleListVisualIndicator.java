/*
 * Binds an article to a visual list cell built around a large thumbnail, with title and subtitle
 * text. As in the other article indicators, getViewCell creates the cell, initCell applies the
 * parameters from getUIParameters, and refreshCell fills the cell on each bind. Unlike the classic
 * list, the subtitle here depends only on whether formatted infos exist. The thumbnail is loaded
 * on every refresh.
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListVisualCell;

public class GBWidgetArticleListVisualIndicator extends WidgetBaseIndicator<GBWidgetArticle, WidgetCommonBaseUIParameters> {

    public GBWidgetArticleListVisualIndicator(GBWidgetItem widgetItem){
        super(widgetItem);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters itemUIParam, int position, int relativePosition) {
        super.refreshCell(holder, adapter, itemUIParam, position, relativePosition);

        WArticleListVisualCell cell = (WArticleListVisualCell) holder.itemView;
        final GBArticle article = getObjectData().getArticle();

        cell.mTitle.setText(article.getTitle());

        String subtitle = article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Visibility follows only the formatted string; mShowInfos is not consulted in this cell.
        if(Utils.isStringNonNull(subtitle)){
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subtitle);
        }else{
            cell.mSubtitle.setVisibility(View.GONE);
        }

        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        builder.setObservedView(cell);
        builder.addRule(cell.mTitle, 0, 3);
        builder.setMaxLines(4);
        // The subtitle rule is added only when the subtitle stayed visible above, so an empty
        // subtitle leaves the title as the only rule.
        if (cell.mSubtitle.getVisibility() != View.GONE){
            builder.addRule(cell.mSubtitle, 1, 2);
        }
        builder.build();

        String url = article.getLargeThumbnailByDensity();
        // Uses the large thumbnail size and passes no default image.
        DataManager.instance().loadItemImage(url, cell.mImage, null);

        // Margins use the overload with extra arguments, unlike the classic and card indicators,
        // which pass only the cell and the parameters.
        manageMargins(cell, itemUIParam, 0, 1, false);
        manageBorders(cell, itemUIParam);
        // The divider is shown on every row.
        cell.showBottomDivider(true);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WArticleListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WArticleListVisualCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParams);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Builds the visual-cell parameter subclass and returns it as the common type, which
        // initCell casts to.
        WArticleListVisualCell.WArticleListVisualCellUIParameters params = new WArticleListVisualCell.WArticleListVisualCellUIParameters();
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }

    @Override
    public GBWidgetArticle getObjectData() {
        return super.getObjectData();
    }
}
