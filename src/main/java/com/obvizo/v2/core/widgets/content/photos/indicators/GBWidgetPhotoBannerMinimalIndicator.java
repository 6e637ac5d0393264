/*
 * Binds a widget photo to a WPhotoBannerMinimalCell. The title is always set, and a subtitle and a
 * second text line come from the same photo formatter driven by two different content-type
 * settings. The background image is loaded, and the author avatar is shown or removed. Visibility
 * follows flags in WPhotoBannerMinimalUIParameters, which getUIParameters creates so that the cast
 * in refreshCell holds.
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
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters;

public class GBWidgetPhotoBannerMinimalIndicator extends WidgetBaseIndicator {
	
	
	
	public GBWidgetPhotoBannerMinimalIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WPhotoBannerMinimalCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		((WPhotoBannerMinimalCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition) {
		super.refreshCell(holder, adapter, uiParameters, position, relativePosition);
		WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell)holder.itemView;
		// This cast works only with parameters built by this indicator's getUIParameters; any
		// other type throws ClassCastException.
		final WPhotoBannerMinimalUIParameters params = (WPhotoBannerMinimalUIParameters) uiParameters;


		cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());
		// The info content-type setting chosen by widget id decides what the formatter returns for
		// the subtitle. Showing it needs both mShowTexts and a string that passes isStringNonNull.
		String infosText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
		if(params.mShowTexts && Utils.isStringNonNull(infosText)) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(infosText);
		} else {
			// GONE rather than INVISIBLE, so a hidden line takes no space in the layout.
			cell.getViewTextSubtitle().setVisibility(View.GONE);
		}
		// The same formatter, given the text content-type setting, fills the second text line
		// under the same rule.
		String textsText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
		if(params.mShowTexts && Utils.isStringNonNull(textsText)) {
			cell.getViewTextTexts().setVisibility(View.VISIBLE);
			cell.getViewTextTexts().setText(textsText);
		} else {
			cell.getViewTextTexts().setVisibility(View.GONE);
		}


		// The URL is not checked first, so this method never hides the background view, unlike the
		// polaroid indicator.
		DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImageBackground(), null);
		// When the avatar is enabled it is filled from the author's avatar URL and name; otherwise
		// it is removed from the layout.
		if(params.mEnableAuthorAvatar) {
			cell.getViewImageAuthor().setVisibility(View.VISIBLE);
			cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
		} else {
			cell.getViewImageAuthor().setVisibility(View.GONE);
		}

	}

	@Override
	public WPhotoBannerMinimalUIParameters getUIParameters(String sectionId) {
		// Created as the subclass so that the cast in refreshCell succeeds.
		WPhotoBannerMinimalUIParameters params = new WPhotoBannerMinimalUIParameters();
		params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
		return params;
	}

	@Override
	public GBWidgetPhoto getObjectData() {
		return (GBWidgetPhoto) super.getObjectData();
	}

}
