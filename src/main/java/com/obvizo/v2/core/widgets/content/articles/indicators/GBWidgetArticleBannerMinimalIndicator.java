/*
 * Fills a minimal banner cell from one article. The cell uses its own UIParameters subclass, which
 * getUIParameters creates and fills and which initCell and refreshCell cast back. In refreshCell
 * the title, subtitle, body, thumbnail and author avatar are each handled on their own. A view is
 * shown only when its flag is on and its content is non-null, and hidden otherwise. The body text
 * goes into one of two text views, depending on whether the avatar is enabled and the content is
 * left-aligned.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.Gravity;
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
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerMinimalCell;

public class GBWidgetArticleBannerMinimalIndicator extends WidgetBaseIndicator {

    public GBWidgetArticleBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup parent) {
        return new WArticleBannerMinimalCell(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewholder, CommonListCellBaseUIParameters parameters) {
        ((WArticleBannerMinimalCell) viewholder.itemView).initUI((WArticleBannerMinimalCell.UIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewholder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewholder, adapter, parameters, position, relativePosition);
        final WArticleBannerMinimalCell cell = (WArticleBannerMinimalCell) viewholder.itemView;
        // This cast succeeds only for parameters built by getUIParameters below. Any other
        // parameter type throws a ClassCastException.
        final WArticleBannerMinimalCell.UIParameters cellParameters= (WArticleBannerMinimalCell.UIParameters) parameters;

        // The article is read once and shared by every region below. A null title hides the title
        // view instead of clearing it.
        final GBArticle article = getObjectData().getArticle();

        //region Set title
        if(Utils.isStringNonNull(article.getTitle())) {
            cell.mTitle.setVisibility(View.VISIBLE);
            cell.mTitle.setText(article.getTitle());
        } else {
            cell.mTitle.setVisibility(View.GONE);
        }
        //endregion

        //region Set subtitle
        String subtitle = article.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Unlike the classic banner, the subtitle here also depends on mShowInfos, so a non-null
        // subtitle stays hidden when infos are turned off.
        if(parameters.mShowInfos && Utils.isStringNonNull(subtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }
        //endregion

        //region Set body text
        String text = article.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
        if(cellParameters.mShowText && Utils.isStringNonNull(text)) {
            // Gravity.LEFT is 0x03, so both of its bits must be set. LEFT|TOP gives 0x03 and uses
            // mBodyNextToAvatar. RIGHT (0x05) gives 0x01 and CENTER_HORIZONTAL (0x01) gives 0x01,
            // so both of those use mBody. Each branch hides the other view, so at most one body
            // view is visible.
            if(cellParameters.mEnableAuthorAvatar && (cellParameters.mContentAlignGravity & Gravity.LEFT) == Gravity.LEFT) {
                cell.mBody.setVisibility(View.GONE);
                cell.mBodyNextToAvatar.setVisibility(View.VISIBLE);
                cell.mBodyNextToAvatar.setText(text);
            } else {
                cell.mBody.setVisibility(View.VISIBLE);
                cell.mBody.setText(text);
                cell.mBodyNextToAvatar.setVisibility(View.GONE);
            }

        } else {
            // When the text is off or null, both body views are hidden, whatever the avatar
            // setting.
            cell.mBody.setVisibility(View.GONE);
            cell.mBodyNextToAvatar.setVisibility(View.GONE);
        }
        //endregion

        //region Load thumb
        if(parameters.mShowThumb) {
            // This layout loads the extra-large thumbnail for the screen density.
            cell.mImage.setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(
                    article.getXLargeThumbnailByDensity(),
                    cell.mImage,
                    parameters.mDefaultBitmap
            );
        } else {
            cell.mImage.setVisibility(View.GONE);
        }
        //endregion

        //region Set avatar
        if(cellParameters.mEnableAuthorAvatar) {
            // The avatar is toggled by the same mEnableAuthorAvatar flag that chose the body view
            // above, so the body next to the avatar only ever appears together with the avatar.
            cell.mAuthorAvatarView.setVisibility(View.VISIBLE);
            cell.mAuthorAvatarView.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
        } else {
            cell.mAuthorAvatarView.setVisibility(View.GONE);
        }
        //endregion
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // The cell-specific subclass is created first and then filled. Returning this instance is
        // what lets the UIParameters casts in initCell and refreshCell succeed.
        WidgetCommonBaseUIParameters parameters = new WArticleBannerMinimalCell.UIParameters();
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
