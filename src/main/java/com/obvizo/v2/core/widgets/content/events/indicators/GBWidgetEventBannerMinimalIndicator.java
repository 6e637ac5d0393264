/*
 * Fills a banner cell with one event's data. getViewCell creates the cell view. initCell applies
 * the UI parameters built by getUIParameters. refreshCell copies the event from getObjectData into
 * the title, address, date bullet, time and image views. Each text or image block is shown only
 * when its source string passes Utils.isStringNonNull, and is set to GONE otherwise so it takes no
 * space. The date bullet gets the inherited day, month and time texts, plus a flag that is true
 * only for an all-day event when the bullet display is HOUR.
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
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerMinimalCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventBannerMinimalIndicator extends WidgetEventBaseIndicator
{
    public GBWidgetEventBannerMinimalIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WEventBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        // The cast relies on this holder's view having been created by getViewCell; any other view
        // type here throws ClassCastException.
        WEventBannerMinimalCell cellView = (WEventBannerMinimalCell) holder.itemView;
        // The parameters must be the WEventBannerMinimalCell.UIParameters returned by
        // getUIParameters, or this cast fails.
        cellView.initUI((WEventBannerMinimalCell.UIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition)
    {
        // The base refresh runs first, so any state set below on the same views replaces what it
        // may have set.
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, relativePosition);

        WEventBannerMinimalCell cellView = (WEventBannerMinimalCell) holder.itemView;

        // TITLE
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle()))
        {
            // Both branches set visibility because a holder's view can be rebound to another
            // event, and a title hidden for one event would otherwise stay hidden.
            cellView.getTitle().setVisibility(View.VISIBLE);
            Spanned spannedTitle = new SpannableString(getObjectData().getGbEvent().getTitle());
            cellView.getTitle().setText(spannedTitle);
        }
        else
        {
            cellView.getTitle().setVisibility(View.GONE);
        }

        // ADDRESS
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParameters.mShowInfos)
        {
            // The address container becomes visible only when the event has an address and the
            // parameters enable infos; in every other case it is GONE.
            if (uiParameters.mShowInfos)
            {
                cellView.getAddressContainer().setVisibility(View.VISIBLE);
                cellView.getAddressText().setText(getObjectData().getGbEvent().getAddress());
            }
            else
            {
                cellView.getAddressContainer().setVisibility(View.GONE);
            }
        }
        else
        {
            cellView.getAddressContainer().setVisibility(View.GONE);
        }

        // DATE BULLET
        cellView.setDateText(dayEvent,
                monthEvent,
                timeText,
                (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) && getObjectData().getGbEvent().isAllDay());

        // TIME
        if (Utils.isStringNonNull(eventTime))
        {
            // eventTime is an inherited field, and the time view is removed whenever it fails the
            // non-null check.
            cellView.getTime().setVisibility(View.VISIBLE);
            cellView.getTime().setText(eventTime);
        }
        else
        {
            cellView.getTime().setVisibility(View.GONE);
        }

        // IMAGE:
        String imageUrl = getObjectData().getGbEvent().getXLargeThumbnailByDensity();
        if (Utils.isStringNonNull(imageUrl))
        {
            // The overlay is tied to the image: both are shown together and hidden together.
            cellView.getImageOverlay().setVisibility(View.VISIBLE);
            cellView.getImage().setVisibility(View.VISIBLE);
            // This variant requests the extra-large density thumbnail, while the polaroid variant
            // requests the large one.
            DataManager.instance().loadItemImage(imageUrl, cellView.getImage(), uiParameters.mDefaultBitmap);
        }
        else
        {
            cellView.getImageOverlay().setVisibility(View.GONE);
            cellView.getImage().setVisibility(View.GONE);
        }
    }

    @Override
    public WEventBannerMinimalCell.UIParameters getUIParameters(String sectionId)
    {
        final WEventBannerMinimalCell.UIParameters uiParameters = new WEventBannerMinimalCell.UIParameters();
        // The parameters depend on both the section id passed in and the widget id of the wrapped
        // data.
        uiParameters.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetEvent getObjectData()
    {
        // The override narrows the return type to GBWidgetEvent, so refreshCell can call
        // getGbEvent without a cast; the object returned is still the one the base class holds.
        return super.getObjectData();
    }
}
