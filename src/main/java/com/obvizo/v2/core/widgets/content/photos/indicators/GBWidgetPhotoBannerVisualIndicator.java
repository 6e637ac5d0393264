/*
 * Binds a widget photo to a WPhotoBannerVisualCell and sizes the cell by its borders. refreshCell
 * loads the image, sets the title, shows the info subtitle when mShowInfos allows, and then sets
 * padding from three dimension resources. When the widget item shows both top and bottom borders,
 * the outer content fills its parent and the inner widget content is set to the full screen width
 * before padding is applied. getUIParameters returns plain banner parameters, which match the cast
 * in initCell.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.graphics.Point;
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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;

public class GBWidgetPhotoBannerVisualIndicator extends WidgetBaseIndicator {
	
	
	public GBWidgetPhotoBannerVisualIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WPhotoBannerVisualCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		((WPhotoBannerVisualCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParameters);

	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition) {
		super.refreshCell(holder, adapter, uiParameters, position, relativePosition);
		WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell)holder.itemView;

		DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImage(), null);
		cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());
		String infosText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
		// INVISIBLE keeps the subtitle's space, so the layout keeps its spacing whether or not the
		// line shows.
		if(uiParameters.mShowInfos && Utils.isStringNonNull(infosText)) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(infosText);
		} else {
			cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
		}

		// Sizes are read from resources in pixels on each refresh.
		int visualItemRightMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
		int visualFirstItemLeftMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
		int topBottomPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);
		//We have both borders and we have to consider the margin as paddingLeft
		if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
			// Screen size in pixels; its x value becomes the inner content width below.
			Point screenDimens = UiUtils.getScreenDimensions(cell.getContext());
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
			// The outer content is widened to its parent before the inner content is given the
			// fixed screen width.
			layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			cell.getContent().setLayoutParams(layoutParams);
			cell.invalidate();
			layoutParams = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
			layoutParams.width = screenDimens.x;
			cell.getWidgetContent().setLayoutParams(layoutParams);
			cell.invalidate();
			// Inside this branch showBorderTop() is true, so the left padding is always
			// visualFirstItemLeftMargin, and the right padding uses that same value instead of the
			// item right margin.
			cell.setWidgetPadding(widgetItem.showBorderTop() ? visualFirstItemLeftMargin : 0, topBottomPadding, visualFirstItemLeftMargin, topBottomPadding);
		} else {//We don't have one of the borders and we have to consider the margin as padding
			// Worked example: a top border without a bottom border gives left padding
			// visualFirstItemLeftMargin and right padding visualItemRightMargin. No top border
			// gives left padding 0 with the same right padding. Top and bottom padding are always
			// topBottomPadding.
			cell.setWidgetPadding(widgetItem.showBorderTop() ? visualFirstItemLeftMargin : 0, topBottomPadding, visualItemRightMargin, topBottomPadding);
		}
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		// Plain base parameters are enough, since refreshCell reads only mShowInfos from them.
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
	}

	@Override
	public GBWidgetPhoto getObjectData() {
		return (GBWidgetPhoto) super.getObjectData();
	}

}
