/*
 * Binds one photo item to a full-width list cell. getViewCell builds the WPhotoListEdgeToEdgeCell,
 * and getUIParameters builds its parameter object from the section id and the widget id. initCell
 * applies those parameters, and refreshCell fills in the subtitle, title and main image, then sets
 * margins and borders. initCell and refreshCell cast holder.itemView and the parameters to these
 * same types without checks, so a holder or parameter object from another indicator throws
 * ClassCastException. Every data access goes through getObjectData, which narrows the base item to
 * GBWidgetPhoto.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;

public class GBWidgetPhotoEdgeToEdgeIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoEdgeToEdgeIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WPhotoListEdgeToEdgeCell getViewCell(Context context, ViewGroup parent) {
        return new WPhotoListEdgeToEdgeCell(context);
    }

    @Override
    public WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters getUIParameters(String sectionId) {
        WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters uiParameters = new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters();
        // A new parameter object is built on each call from the section id and the bound item's
        // widget id; nothing is cached here.
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        WPhotoListEdgeToEdgeCell cell=(WPhotoListEdgeToEdgeCell)holder.itemView;

        cell.initUI((WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters)parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        super.refreshCell(holder, adapter, parameters, position,relativePosition);
        WPhotoListEdgeToEdgeCell cell=(WPhotoListEdgeToEdgeCell) holder.itemView;

        // Check if there is a subtitle to display
        String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle format follows the info content type that WidgetsSettings holds for this
        // widget id, so two widgets showing the same photo can produce different subtitles.
        if (Utils.isStringNonNull(subtitle))
        {
            cell.getViewTvSubtitle().setText(subtitle);
            cell.getViewTvSubtitle().setVisibility(View.VISIBLE);
        }
        else
        {
            // The text is cleared as well as hidden so a reused holder does not keep the previous
            // item's subtitle; GONE, unlike INVISIBLE, also gives the view's space back to the
            // layout.
            cell.getViewTvSubtitle().setText("");
            cell.getViewTvSubtitle().setVisibility(View.GONE);
        }

        // Content title, if any
        String title=getObjectData().getGbPhoto().getTitle();
        // Null and empty titles both hide the title view, with the same clearing as the subtitle
        // for reused holders.
        if (title!=null && !title.isEmpty()) {
            cell.getViewTvTitle().setText(title);
            cell.getViewTvTitle().setVisibility(View.VISIBLE);
        }
        else
        {
            cell.getViewTvTitle().setText("");
            cell.getViewTvTitle().setVisibility(View.GONE);
        }
        // Main image
        DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewIvImage(), parameters.mDefaultBitmap,true,true,false);
        // Index 0 with a column count of 1 treats every item as the only cell in its row, since
        // this style is a single full-width column.
        manageMargins(cell,parameters,0,1,true);
        manageBorders(cell,parameters);
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }

}
