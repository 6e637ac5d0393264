/*
 * Binds one event to a list-une cell. The base refreshCell first formats the day, month, hour and
 * time line from the event. This override then fills the title, address, time line and date badge,
 * loads the large image, and applies borders and margins. initCell and getUIParameters both rely
 * on the une cell's own parameter class.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.content.events.views.WEventListUneCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * An event over its large image (list une): title, address, time and date badge
 */
public class GBWidgetEventListUneIndicator extends WidgetEventBaseIndicator {

    public GBWidgetEventListUneIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListUneCell(context);
    }

    /**
     * The parameters must be the une cell's own class, as getUIParameters builds them, or the cast
     * throws.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters parameters) {
        ((WEventListUneCell) holder.itemView).initUI((WEventListUneCell.WEventListUneUIParameters) parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        // Must stay first: it computes dayEvent, monthEvent, timeText and eventTime, which the
        // lines below read.
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        WEventListUneCell cell = (WEventListUneCell) holder.itemView;
        GBEvent event = getObjectData().getGbEvent();
        cell.getViewTextTitle().setText(event.getTitle());
        // The address shows only when infos are on and Utils.isStringNonNull accepts it; otherwise
        // its text is cleared so a reused holder keeps no earlier address.
        boolean address = parameters.mShowInfos && Utils.isStringNonNull(event.getAddress());
        cell.getViewAddressContainer().setVisibility(address ? View.VISIBLE : View.GONE);
        cell.getViewTextAddress().setText(address ? event.getAddress() : "");
        // The time line is hidden whenever Utils.isStringNonNull rejects eventTime, which is null
        // for a timed event with no start.
        cell.getViewTextTexts().setVisibility(Utils.isStringNonNull(eventTime) ? View.VISIBLE : View.GONE);
        cell.getViewTextTexts().setText(eventTime);
        // The last flag is true only for an all-day event under the HOUR display, read here from
        // the parameters rather than from the base's mBulletDisplay. timeText is then null, since
        // the base never formats an hour for all-day events.
        cell.setDateText(dayEvent, monthEvent, timeText, ((WEventListUneCell.WEventListUneUIParameters) parameters).mBulletDisplay
                == SettingsConstants.BulletDisplayType.HOUR && event.isAllDay());
        // Loads the density-matched large thumbnail into the background, passing the parameters'
        // default bitmap along.
        DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cell.getViewImageBackground(), parameters.mDefaultBitmap);
        manageBorders(cell, parameters);
        manageMargins(cell, parameters);
    }

    @Override
    public WEventListUneCell.WEventListUneUIParameters getUIParameters(String sectionId) {
        return new WEventListUneCell.WEventListUneUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }
}
