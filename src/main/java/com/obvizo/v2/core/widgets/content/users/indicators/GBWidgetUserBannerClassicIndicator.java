/*
 * Binds one user to a banner-style card inside a users widget. The adapter gets a fresh cell from
 * getViewCell and passes it, with the thumbnail format given at construction, to initCell. On each
 * bind, refreshCell fills the title, subtitle, distance and photo from the wrapped user and then
 * sets the cell padding. getUIParameters builds the parameter object that initCell and refreshCell
 * later receive, keyed by parent section and widget id.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUserBannerClassicCell;

/**
 * Widget adapter for the users widget banner classic
 */
public class GBWidgetUserBannerClassicIndicator extends WidgetBaseIndicator {

    /**
     * Thumbnail format supplied by the creator of the indicator; it is only forwarded to the cell
     * in initCell.
     */
    private int mThumbFormat;

    public GBWidgetUserBannerClassicIndicator(GBWidgetItem widgetItem, int thumbFormat) {
        super(widgetItem);
        mThumbFormat = thumbFormat;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUserBannerClassicCell(context);
    }

    /**
     * uiParams must be the banner parameter type, or the cast throws ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams) {
        ((WUserBannerClassicCell)holder.itemView).initUI((WUserBannerClassicCell.WUsersBannerClassicCellUIParameters) uiParams, mThumbFormat);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int refreshingWidgetPosition, int refreshingItemPosition) {
        super.refreshCell(holder, adapter , uiParams, refreshingWidgetPosition, refreshingItemPosition);

        WUserBannerClassicCell cell = (WUserBannerClassicCell)holder.itemView;
        GBUser data = getObjectData().getGbUser();


        /**
         * Set title
         */
        if(Utils.isStringNonNull(data.getDisplayName())) {
            cell.mTitle.setVisibility(View.VISIBLE);
            cell.mTitle.setText(data.getDisplayName());
        }
        else {
            // GONE rather than INVISIBLE, so a missing display name takes no space in the card.
            cell.mTitle.setVisibility(View.GONE);
        }

        /**
         * Set subtitle from infocontent type
         */
        String subtitle = data.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // The subtitle is built from the widget's info content type whether or not mShowInfos is
        // set; the flag only decides whether it is shown.
        if(uiParams.mShowInfos) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subtitle);
        }
        else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        /**
         * Set Distance
         */
        if(uiParams.mShowInfos && Utils.isStringNonNull(getObjectData().getGbUser().getDistanceString())) {
            // Distance needs both the info flag and a non-empty distance string, so with infos on
            // but no distance only the subtitle appears.
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(getObjectData().getGbUser().getDistanceString());
        }
        else {
            cell.mDistance.setVisibility(View.GONE);
        }

        /**
         * Load image
         */
        DataManager.instance().loadItemImage(getObjectData().getGbUser().getUrlPhoto(), cell.mImage, uiParams.mDefaultBitmap);

        // One dimension drives every padding value except the top, which is added only for an item
        // flagged with a top border. For example, a value of 12 px gives 12, 12, 12, 12 for that
        // item and 0, 12, 12, 12 for the others.
        int widgetMarginBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);
        int widgetMarginTop = widgetItem.showBorderTop() ? widgetMarginBottom : 0;

        cell.setWidgetPadding(widgetMarginTop, widgetMarginBottom, widgetMarginBottom, widgetMarginBottom);
    }

    @Override
    public WUserBannerClassicCell.WUsersBannerClassicCellUIParameters getUIParameters(String parentSectionId) {
        // A new parameter object is created on each call, generated from the parent section and
        // this widget's id.
        WUserBannerClassicCell.WUsersBannerClassicCellUIParameters uiParameters = new WUserBannerClassicCell.WUsersBannerClassicCellUIParameters();
        uiParameters.generateWidgetParameters_2(parentSectionId, getObjectData().getWidgetId());
        return uiParameters;
    }

    @Override
    public GBWidgetUser getObjectData() {
        // Narrows the base object; it holds only when the widget item is a GBWidgetUser, which
        // both users loaders build.
        return (GBWidgetUser) super.getObjectData();
    }
}
