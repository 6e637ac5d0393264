/*
 * Binds one user to a row of the classic users list. The adapter obtains a new cell from
 * getViewCell and initialises it with the parameters from getUIParameters. On each bind,
 * refreshCell fills the title, the distance and subtitle block and the profile photo from the
 * wrapped user. It then applies the base class margin and border handling driven by the flags the
 * loader set on the item.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUsersListClassicCell;

/**
 * Widget adapter for the users widget list classic
 */
public class GBWidgetUserListClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetUserListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUsersListClassicCell(context);
    }

    /**
     * Casts to the common widget parameter type; any other parameter class throws
     * ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WUsersListClassicCell)holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int refreshingWidgetPosition, int refreshingItemPosition) {
        super.refreshCell(holder, adapter , uiParams, refreshingWidgetPosition, refreshingItemPosition);

        WUsersListClassicCell cell = (WUsersListClassicCell)holder.itemView;

        /**
         * Set title
         */
        if(Utils.isStringNonNull(getObjectData().getGbUser().getDisplayName())) {
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbUser().getDisplayName());
        }
        else {
            // Hidden with GONE so a row without a name leaves no empty title line.
            cell.getViewTextTitle().setVisibility(View.GONE);
        }

        /**
         * Set subtitle from infocontent type
         */
        if(uiParams.mShowInfos) {
            // Distance and subtitle share one container: it is shown first, then hidden again if
            // the formatted subtitle is not valid. A user with a distance but no subtitle
            // therefore shows neither.
            cell.getViewAddressContainer().setVisibility(View.VISIBLE);
            cell.getViewTextDistance().setText(getObjectData().getGbUser().getDistanceString());

            // The subtitle format follows the info content type configured for this widget id.
            String subText = getObjectData().getGbUser().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            cell.getViewTextAddress().setText(subText);

            if(!Utils.isStringValid(subText)) {
                cell.getViewAddressContainer().setVisibility(View.GONE);
            }
        }
        else {
            cell.getViewAddressContainer().setVisibility(View.GONE);
        }

        /**
         * Image Thumb
         */
        if(uiParams.mShowThumb) {
            cell.getViewImageProfile().setVisibility(View.VISIBLE);

            DataManager.instance().loadItemImage(getObjectData().getGbUser().getUrlPhoto(), cell.getViewImageProfile(), uiParams.mDefaultBitmap);
        }
        else {
            // INVISIBLE, unlike GONE, keeps the image's space in the row layout.
            cell.getViewImageProfile().setVisibility(View.INVISIBLE);
        }

        // Margins and borders come from the base indicator. The bottom divider is shown under
        // every row, the last one included.
        manageMargins(cell,uiParams, 0, 1, true);
        manageBorders(cell,uiParams);
        cell.showBottomDivider(true);
    }

    @Override
    public WUsersListClassicCell.WUsersListClassicCellUIParameters getUIParameters(String parentSectionId) {
        // A new parameter object per call, generated for this parent section and widget id.
        WUsersListClassicCell.WUsersListClassicCellUIParameters uiParameters = new WUsersListClassicCell.WUsersListClassicCellUIParameters();
        uiParameters.generateWidgetParameters_2(parentSectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetUser getObjectData() {
        // Narrows the base object to the user wrapper that the list loader creates.
        return (GBWidgetUser) super.getObjectData();
    }
}
