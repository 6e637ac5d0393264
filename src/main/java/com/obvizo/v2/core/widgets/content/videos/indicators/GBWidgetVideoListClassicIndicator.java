/*
 * Binds one video to a classic list row. The adapter creates a WVideoListClassicCell via
 * getViewCell, initCell styles it with the common widget parameters from getUIParameters, and
 * refreshCell fills it for each bound item. A refresh sets the title, optional subtitle, duration
 * and medium thumbnail from the GBVideo. It then lets the base class apply borders and margins,
 * and always enables the bottom divider.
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
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListClassicCell;

public class GBWidgetVideoListClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(viewHolder, adapter, parameters, position, relativePosition);

        WVideoListClassicCell cell = (WVideoListClassicCell) viewHolder.itemView;
        GBVideo itemData = getObjectData().getVideo();

        cell.mTitle.setText(itemData.getTitle());

        // The subtitle uses the info content type stored for this widget id. It shows only when
        // infos are enabled and the text passes Utils.isStringNonNull; otherwise it is GONE.
        String subTitle = itemData.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (parameters.mShowInfos && Utils.isStringNonNull(subTitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subTitle);
        } else
            cell.mSubtitle.setVisibility(View.GONE);

        // The duration label needs a positive length and a duration string that passes
        // Utils.isStringNonNull. A length of 0 hides it even when a duration text exists.
        if (itemData.getLength() > 0 && Utils.isStringNonNull(itemData.getDuration())) {
            cell.mDuration.setVisibility(View.VISIBLE);
            cell.mDuration.setText(itemData.getDuration());
        } else
            cell.mDuration.setVisibility(View.GONE);

        // Without mShowThumb, no image load is started and the image view keeps its current
        // content.
        if (parameters.mShowThumb) {
            DataManager.instance().loadItemImage(itemData.getMediumThumbnailByDensity(), cell.mImage, parameters.mDefaultBitmap);
        }

        // Borders come first, then margins, using the base class calls that take only the cell and
        // the parameters.
        manageBorders(cell, parameters);

        manageMargins(cell, parameters);

        // The divider is enabled on every refresh, whatever the row's position.
        cell.showBottomDivider(true);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        ((WVideoListClassicCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }
    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }
}
