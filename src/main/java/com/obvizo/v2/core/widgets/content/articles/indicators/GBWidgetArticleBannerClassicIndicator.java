/*
 * Fills a classic banner cell with one article from the widget's data each time the list binds it.
 * getViewCell creates the cell and initCell applies the UI parameters to it. refreshCell then sets
 * the title, the subtitle and an optional medium thumbnail, and pads the cell according to the
 * widget's top border. getUIParameters builds banner parameters from the section id and the widget
 * id. initCell casts its argument back to that WidgetCommonBaseUIParameters type.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerClassicCell;

public class GBWidgetArticleBannerClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetArticleBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup parent) {
        // A new cell is made on every call, and initCell and refreshCell cast viewholder.itemView
        // back to WArticleBannerClassicCell, so those casts hold only for views that came from
        // here.
        return new WArticleBannerClassicCell(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewholder, CommonListCellBaseUIParameters parameters) {
        ((WArticleBannerClassicCell) viewholder.itemView).initUI((WidgetCommonBaseUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewholder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        // The base refresh runs first, before any of this cell's fields are written.
        super.refreshCell(viewholder, adapter, parameters, position, relativePosition);
        final WArticleBannerClassicCell cell = (WArticleBannerClassicCell) viewholder.itemView;

        final GBArticle article = getObjectData().getArticle();


        cell.mTitle.setText(article.getTitle());

        // The subtitle uses the info content type configured for this widget id. Its text is
        // assigned even when it is empty, so the view never keeps text from an earlier bind, and
        // only its visibility depends on the check below.
        String articleSubtitle = article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        cell.mSubtitle.setText(articleSubtitle);
        if(Utils.isStringValid(articleSubtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // The thumbnail is loaded only when the parameters ask for it, using the medium size for
        // the screen density and the parameters' default bitmap.
        if(parameters.mShowThumb) {
            cell.mImage.setVisibility(View.VISIBLE);

            DataManager.instance().loadItemImage(
                    article.getMediumThumbnailByDensity(),
                    cell.mImage,
                    parameters.mDefaultBitmap
            );
        } else {
            cell.mImage.setVisibility(View.GONE);
        }

        // The first padding argument is zero unless the widget shows a top border, and the other
        // three always take the same margin. For example, a 16px margin with no top border gives
        // (0, 16, 16, 16).
        int marginPadding =  cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);
        int borderTop =  widgetItem.showBorderTop() ? marginPadding : 0;
        cell.setWidgetPadding(borderTop, marginPadding, marginPadding, marginPadding);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Banner parameters are keyed by both the section and this widget's id.
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // This narrows the return type, and a ClassCastException is thrown if the base data is not
        // a GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
