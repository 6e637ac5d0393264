/*
 * Binds a widget photo to a WPhotoBannerClassicCell in a recycler list. getViewCell creates the
 * cell, getUIParameters builds banner parameters for the section and widget, initCell applies
 * them, and refreshCell loads the photo's image into the cell. Only the image is bound; no text is
 * set.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerClassicCell;

public class GBWidgetPhotoBannerClassicIndicator extends WidgetBaseIndicator {
	
	public GBWidgetPhotoBannerClassicIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WPhotoBannerClassicCell(context);
	}

	/**
	 * The cast holds because getUIParameters returns a WidgetCommonBaseUIParameters.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		((WPhotoBannerClassicCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition) {
		super.refreshCell(holder, adapter, uiParameters, position, relativePosition);
		WPhotoBannerClassicCell cell = (WPhotoBannerClassicCell)holder.itemView;


		// The chain assumes the photo and its image are present; a null at any step throws before
		// the load starts.
		DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImage(), null, false);
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
	}

	/**
	 * Narrows the base item data. If the widget item holds anything other than a GBWidgetPhoto,
	 * the cast throws ClassCastException.
	 */
	@Override
	public GBWidgetPhoto getObjectData() {
		return (GBWidgetPhoto) super.getObjectData();
	}

}
