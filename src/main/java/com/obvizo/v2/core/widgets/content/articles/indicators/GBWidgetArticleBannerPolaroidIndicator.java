/*
 * Fills a polaroid banner cell from one article, using the cell's own UIParameters subclass that
 * getUIParameters creates and the other methods cast back. refreshCell always sets the title. It
 * writes the subtitle and body text only when their flags are on, and never changes the visibility
 * of those two views. The large thumbnail is shown whenever its URL is non-null, and the author
 * avatar is toggled by its flag.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerPolaroidCell;

public class GBWidgetArticleBannerPolaroidIndicator extends WidgetBaseIndicator {

    public GBWidgetArticleBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup parent) {
        return new WArticleBannerPolaroidCell(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewholder, CommonListCellBaseUIParameters parameters) {
        ((WArticleBannerPolaroidCell) viewholder.itemView).initUI((WArticleBannerPolaroidCell.UIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewholder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewholder, adapter, parameters, position, relativePosition);
        final WArticleBannerPolaroidCell cell = (WArticleBannerPolaroidCell) viewholder.itemView;
        // This cast requires the parameters to come from getUIParameters below, otherwise a
        // ClassCastException is thrown.
        final WArticleBannerPolaroidCell.UIParameters cellParameters= (WArticleBannerPolaroidCell.UIParameters) parameters;

        final GBArticle article = getObjectData().getArticle();

        cell.mTitle.setText(article.getTitle());
        // The subtitle text is assigned only when mShowInfos is set. The view's visibility is left
        // as it is.
        if(parameters.mShowInfos) {
            cell.mSubtitle.setText(article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId())));
        }
        if(cellParameters.mShowText) {
            // The body uses the text content type configured for this widget id, and is assigned
            // only when mShowText is set.
            cell.mBody.setText(article.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId())));
        }

        // The image depends on whether a large thumbnail URL exists, not on mShowThumb. It is
        // loaded with null in place of a default bitmap.
        if(Utils.isStringNonNull(article.getLargeThumbnailByDensity())) {
            cell.mImage.setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(
                    article.getLargeThumbnailByDensity(),
                    cell.mImage,
                    null
            );
        } else {
            cell.mImage.setVisibility(View.GONE);
        }

        if(cellParameters.mEnableAuthorAvatar) {
            // The avatar view gets the author's avatar URL and name only when enabled. Otherwise
            // it is hidden and left unchanged.
            cell.mAuthorAvatar.setVisibility(View.VISIBLE);
            cell.mAuthorAvatar.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
        } else {
            cell.mAuthorAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The subclass instance itself is returned, so the casts to
        // WArticleBannerPolaroidCell.UIParameters in initCell and refreshCell succeed.
        WidgetCommonBaseUIParameters parameters = new WArticleBannerPolaroidCell.UIParameters();
        parameters.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());

        return parameters;
    }

    @Override
    public GBWidgetArticle getObjectData() {
        // This narrows the return type, and a ClassCastException is thrown if the data is not a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
