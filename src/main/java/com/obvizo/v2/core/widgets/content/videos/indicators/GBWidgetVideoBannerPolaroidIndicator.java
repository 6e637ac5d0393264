/*
 * Binds a GBWidgetVideo item to a WVideoBannerPolaroidCell. getUIParameters builds
 * WVideoBannerPolaroidCell.UIParameters from banner settings, and initCell and refreshCell cast
 * back to it for the text and avatar flags. refreshCell sets title, subtitle, body, thumbnail and
 * author avatar, setting visibility in both branches for each optional part so a reused cell
 * matches the current video.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerPolaroidCell;

/**
 *
 * VIDEOS : BANNER POLAROID
 *
 */
public class GBWidgetVideoBannerPolaroidIndicator extends WidgetBaseIndicator {

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo)super.getObjectData();
    }

    public GBWidgetVideoBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int relativePosition) {
        super.refreshCell(holder, adapter, params, position, relativePosition);
        WVideoBannerPolaroidCell cell = (WVideoBannerPolaroidCell)holder.itemView;
        // Relies on getUIParameters having created this subtype; otherwise the cast throws.
        WVideoBannerPolaroidCell.UIParameters uiParams = (WVideoBannerPolaroidCell.UIParameters)params;
        GBVideo video = getObjectData().getVideo();

        // Title
        cell.mTitle.setText(video.getTitle());

        // Subtitle
        String strSubtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Shown only when infos are enabled and the formatted subtitle passes the string check.
        if (params.mShowInfos && Utils.isStringNonNull(strSubtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(strSubtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // Body
        if (uiParams.mShowText) {
            // The body uses the text content type configured for this widget id and is hidden
            // entirely when mShowText is off.
            cell.mBody.setVisibility(View.VISIBLE);
            String strBody = video.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            cell.mBody.setText(strBody);
        } else {
            cell.mBody.setVisibility(View.GONE);
        }

        // Thumb
        String strThumb = video.getLargeThumbnailByDensity();
        // Unlike the other video banners, the image depends only on a thumbnail URL being present,
        // not on mShowThumb, and null is passed as the default bitmap, so no placeholder is
        // supplied.
        if (Utils.isStringNonNull(strThumb)) {
            cell.mImage.setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(strThumb, cell.mImage, null);
        } else {
            cell.mImage.setVisibility(View.GONE);
        }

        // AuthorAvatar
        if (uiParams.mEnableAuthorAvatar){
            // The author avatar lives in viewImageAuthor on this cell, fed with the author's
            // avatar URL and name.
            cell.viewImageAuthor.setVisibility(View.VISIBLE);
            cell.viewImageAuthor.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.viewImageAuthor.setVisibility(View.GONE);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WVideoBannerPolaroidCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WVideoBannerPolaroidCell view = (WVideoBannerPolaroidCell)holder.itemView;
        view.initUI((WVideoBannerPolaroidCell.UIParameters)parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Must stay the polaroid cell's UIParameters, since initCell and refreshCell both cast to
        // it.
        WidgetCommonBaseUIParameters params = new WVideoBannerPolaroidCell.UIParameters();
        return params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }
}
