/*
 * Fills a visual banner cell with one event and sizes it according to the widget's border flags.
 * refreshCell loads the large thumbnail and sets title, address, date bullet and time. It then
 * computes padding from three dimension resources. When both top and bottom borders are shown, the
 * widget content is also widened to the screen width. getViewCell creates the cell view, initCell
 * applies the parameters from getUIParameters, and refreshCell relies on both having run for this
 * holder.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell;
import com.obvizo.v2.data.SettingsConstants;

public class GBWidgetEventBannerVisualIndicator extends WidgetEventBaseIndicator
{
    public GBWidgetEventBannerVisualIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition)
    {
        // The base refresh runs before anything here, so the views and layout set below override
        // it.
        super.refreshCell(holder, recyclerAdapter, uiParameters, position, relativePosition);

        WEventBannerVisualCell cellView = (WEventBannerVisualCell) holder.itemView;
        // The event is read once here for the image, though later blocks read it again through
        // getObjectData.
        GBEvent event = getObjectData().getGbEvent();

        // Image
        DataManager.instance().loadItemImage(event.getLargeThumbnailByDensity(), cellView.mImage, uiParameters.mDefaultBitmap);

        // TITLE
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getTitle()))
        {
            // The title is shown as a SpannableString when present and hidden with GONE otherwise.
            cellView.getViewTextTitle().setVisibility(View.VISIBLE);
            Spanned spannedTitle = new SpannableString(getObjectData().getGbEvent().getTitle());
            cellView.getViewTextTitle().setText(spannedTitle);
        }
        else
        {
            cellView.getViewTextTitle().setVisibility(View.GONE);
        }

        // ADDRESS
        if (Utils.isStringNonNull(getObjectData().getGbEvent().getAddress()) && uiParameters.mShowInfos)
        {
            // The address container shows only when an address exists and the parameters enable
            // infos.
            cellView.getViewAddressContainer().setVisibility(View.VISIBLE);
            cellView.getViewTextAddress().setText(getObjectData().getGbEvent().getAddress());
        }
        else
        {
            cellView.getViewAddressContainer().setVisibility(View.GONE);
        }

        // DATE BULLET
        cellView.setDateText(dayEvent, monthEvent, timeText,
                (mBulletDisplay == SettingsConstants.BulletDisplayType.HOUR) && getObjectData().getGbEvent().isAllDay());

        // TIME
        if (Utils.isStringNonNull(eventTime))
        {
            // Despite its name, getViewTextTexts holds the event time here; it is hidden when the
            // inherited eventTime is empty.
            cellView.getViewTextTexts().setVisibility(View.VISIBLE);
            cellView.getViewTextTexts().setText(eventTime);
        }
        else
        {
            cellView.getViewTextTexts().setVisibility(View.GONE);
        }

        // Manage margins
        Resources res = cellView.getResources();
        // All three margins are read as pixel sizes from dimension resources, so they scale with
        // screen density.
        int itemRightMargin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int borderLeftMargin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int topBottomMargin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown the cell stretches. With top only, left padding is
        // borderLeftMargin and right padding is itemRightMargin. With no top border the left
        // padding is 0.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom())
        {
            // Stretch the content to the full screen width

            int screenWidth = UiUtils.getScreenDimensions(cellView.getContext()).x;
            // The content's layout params are cast to FrameLayout.LayoutParams, which assumes its
            // parent is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cellView.getContent().getLayoutParams();

            // The inner content fills its parent, while the widget content below gets an explicit
            // pixel width.
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cellView.getContent().setLayoutParams(params);

            cellView.invalidate();

            params = (FrameLayout.LayoutParams) cellView.getWidgetContent().getLayoutParams();
            // screenWidth is the x value of the screen dimensions, so on a 1080-pixel-wide screen
            // the widget content becomes exactly 1080 pixels wide.
            params.width = screenWidth;
            cellView.getWidgetContent().setLayoutParams(params);

            cellView.invalidate();
            // Inside this branch showBorderTop is always true, so left and right padding both
            // equal borderLeftMargin.
            cellView.setWidgetPadding(widgetItem.showBorderTop() ? borderLeftMargin : 0, topBottomMargin, borderLeftMargin, topBottomMargin);
        }
        else
        {
            // Outside the stretched case the right side uses the item right margin, leaving a gap
            // before the next banner.
            cellView.setWidgetPadding(widgetItem.showBorderTop() ? borderLeftMargin : 0, topBottomMargin,
                    itemRightMargin, topBottomMargin);
        }

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent)
    {
        return new WEventBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        ((WEventBannerVisualCell) holder.itemView).initUI((WEventBannerVisualCell.UIParameters) uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
    {
        // The parameter object is the visual cell's own UIParameters type, which initCell later
        // casts back to.
        WEventBannerVisualCell.UIParameters uiParameters =
                new WEventBannerVisualCell.UIParameters();
        // Unlike the other event indicators, the widget id here comes from the inherited
        // widgetItem field rather than from getObjectData.
        uiParameters.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetEvent getObjectData()
    {
        // The override only narrows the return type to GBWidgetEvent.
        return super.getObjectData();
    }
}
