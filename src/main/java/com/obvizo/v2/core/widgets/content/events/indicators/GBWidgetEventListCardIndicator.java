/*
 * Binds one event into a list card cell whose card view type is fixed when the indicator is
 * constructed. initCell applies the UI parameters and then sets that card type on the view.
 * refreshCell fills title, address, date bullet, time and the extra-large thumbnail, then applies
 * the base border and margin helpers. Unlike the banner variants, a missing address leaves blank
 * space instead of collapsing.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventListCardIndicator extends WidgetEventBaseIndicator
{
    /**
     * Kept from the constructor and pushed to the cell in initCell, not on every refresh.
     */
    private WEventListCardCell.CardViewType cardViewType;

    public GBWidgetEventListCardIndicator(GBWidgetItem widgetItem, WEventListCardCell.CardViewType cardViewType)
    {
        super(widgetItem);
        this.cardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WEventListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        WEventListCardCell cellView = (WEventListCardCell) holder.itemView;
        cellView.initUI((WidgetCommonBaseUIParameters) uiParameters);
        // The card type is set after initUI, so it takes effect on a view whose UI has already
        // been initialised.
        cellView.setCurrentCardViewType(cardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition)
    {
        // The base refresh runs first so the values below override it on shared views.
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, relativePosition);
        WEventListCardCell cellView = (WEventListCardCell) holder.itemView;

        // TITLE
        cellView.getViewTextTitle().setVisibility(View.VISIBLE);
        // The title view is always made visible and is filled without a presence check.
        Spanned spannedTitle = new SpannableString(getObjectData().getGbEvent().getTitle());
        cellView.getViewTextTitle().setText(spannedTitle);

        // ADDRESS
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParameters.mShowInfos)
        {
            // The address shows only when present and when mShowInfos is enabled.
            cellView.getViewAddressContainer().setVisibility(View.VISIBLE);
            cellView.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        }
        else
        {
            // The text is cleared so a reused card cannot keep an earlier event's address under
            // the hidden container.
            cellView.getViewTextAddress().setText("");
            // INVISIBLE keeps the container's space, so cards with and without an address keep the
            // same layout height.
            cellView.getViewAddressContainer().setVisibility(View.INVISIBLE);
        }

        // DATE BULLET
        cellView.setDateText(dayEvent, monthEvent,
                timeText,
                (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) && getObjectData().getGbEvent().isAllDay());

        // TIME
        if (Utils.isStringNonNull(eventTime))
        {
            // The hours view shows the inherited eventTime and is removed with GONE when that
            // value is empty.
            cellView.getViewTextDateHours().setVisibility(View.VISIBLE);
            cellView.getViewTextDateHours().setText(eventTime);
        }
        else
        {
            cellView.getViewTextDateHours().setVisibility(View.GONE);
        }

        // IMAGE:
        DataManager.instance().loadItemImage(getObjectData().getGbEvent().getXLargeThumbnailByDensity(),
                cellView.getViewImageThumbnail(), null);

        // Borders are applied before margins, and both use the same UI parameters.
        manageBorders(cellView,uiParameters);
        manageMargins(cellView, uiParameters);

    }

    @Override
    public WEventListCardCell.WEventListCardUIParameters getUIParameters(String sectionId)
    {
        // The card parameters come from the section id and the wrapped item's widget id.
        WEventListCardCell.WEventListCardUIParameters parameters = new WEventListCardCell.WEventListCardUIParameters();
        parameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());

        return parameters;
    }

    @Override
    public GBWidgetEvent getObjectData()
    {
        // The override narrows the return type so event fields can be read without a cast.
        return super.getObjectData();
    }
}
