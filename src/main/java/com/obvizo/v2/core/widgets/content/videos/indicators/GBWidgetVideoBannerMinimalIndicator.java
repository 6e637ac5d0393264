/*
 * Binds a GBWidgetVideo item to a WVideoBannerMinimalCell. getUIParameters builds
 * WVideoBannerMinimalCell.UIParameters from banner settings, and initCell and refreshCell cast
 * back to that type to read its mShowText and mEnableAuthorAvatar flags. refreshCell fills title,
 * subtitle, body text, an extra-large thumbnail and the author avatar from the video, after the
 * base binding.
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
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerMinimalCell;

/**
 *
 * VIDEOS : BANNER MINIMAL
 *
 */
public class GBWidgetVideoBannerMinimalIndicator extends WidgetBaseIndicator {

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo)super.getObjectData();
    }

    public GBWidgetVideoBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int relativePosition) {
        super.refreshCell(holder, adapter, params, position, relativePosition);
        WVideoBannerMinimalCell cell = (WVideoBannerMinimalCell)holder.itemView;
        // Works only because getUIParameters creates this subtype; other parameter objects would
        // throw ClassCastException.
        WVideoBannerMinimalCell.UIParameters uiParams = (WVideoBannerMinimalCell.UIParameters)params;
        GBVideo video = getObjectData().getVideo();

        cell.mTitle.setText(video.getTitle());

        String strSubtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // Hidden when infos are off or the formatted subtitle fails the string check.
        if (params.mShowInfos && Utils.isStringNonNull(strSubtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(strSubtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        if (uiParams.mShowText) {
            // The body is formatted by the text content type configured for this widget id; this
            // branch changes its text but not its visibility.
            String strBody = video.formatTextWithTextContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            cell.mBody.setText(strBody);
        }

        if (params.mShowThumb){
            // The minimal banner loads the extra-large density thumbnail, with the default bitmap
            // from the parameters as fallback.
            String strThumb = video.getXLargeThumbnailByDensity();
            DataManager.instance().loadItemImage(strThumb, cell.mImage, params.mDefaultBitmap);
        }

        if (uiParams.mEnableAuthorAvatar) {
            cell.mAuthorAvatar.setVisibility(View.VISIBLE);
            // The avatar is given both the author's avatar URL and author name from the same
            // video.
            cell.mAuthorAvatar.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.mAuthorAvatar.setVisibility(View.GONE);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WVideoBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WVideoBannerMinimalCell view = (WVideoBannerMinimalCell)holder.itemView;
        view.initUI((WVideoBannerMinimalCell.UIParameters)parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // This must stay the minimal cell's UIParameters, since both initCell and refreshCell cast
        // to it.
        WidgetCommonBaseUIParameters params = new WVideoBannerMinimalCell.UIParameters();
        return params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }
}
