/*
 * Binds a widget photo to a WPhotoBannerPolaroidCell. The title is always set, and two text lines
 * built from the photo with different content-type settings appear only when mShowText allows and
 * the string is present. The photo is loaded only when it has a URL, and the author avatar follows
 * mEnableAuthorAvatar. getUIParameters creates WPhotoBannerPolaroidCellUIParameters so that the
 * cast in refreshCell holds.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerPolaroidCell.WPhotoBannerPolaroidCellUIParameters;

public class GBWidgetPhotoBannerPolaroidIndicator extends WidgetBaseIndicator {
	
	public GBWidgetPhotoBannerPolaroidIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WPhotoBannerPolaroidCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		((WPhotoBannerPolaroidCell)holder.itemView).initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int relativePosition) {
		super.refreshCell(holder, adapter, uiParameters, position, relativePosition);
		WPhotoBannerPolaroidCell cell = (WPhotoBannerPolaroidCell)holder.itemView;
		// This cast works only with parameters built by this indicator's getUIParameters; another
		// type throws ClassCastException.
		final WPhotoBannerPolaroidCellUIParameters params = (WPhotoBannerPolaroidCellUIParameters) uiParameters;
		

		cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());
		// Output for the info content type goes to the subtitle view, while output for the text
		// content type below goes to the view returned by getViewTextInfos.
		String infosText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
		// The single flag mShowText gates both text lines, and each line is also hidden on its own
		// when its string fails isStringNonNull. For example, with mShowText true, a passing info
		// result and a failing text result, only the subtitle stays visible.
		if(params.mShowText && Utils.isStringNonNull(infosText)) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(infosText);
		} else {
			cell.getViewTextSubtitle().setVisibility(View.GONE);
		}
		String contentText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
		if(params.mShowText && Utils.isStringNonNull(contentText)) {
			cell.getViewTextInfos().setVisibility(View.VISIBLE);
			cell.getViewTextInfos().setText(contentText);
		} else {
			cell.getViewTextInfos().setVisibility(View.GONE);
		}


		// A photo without a URL that passes the check hides the image view instead of starting a
		// load, and its space collapses.
		if(Utils.isStringNonNull(getObjectData().getGbPhoto().getPhotoImage().getUrl())) {
			cell.getViewImagePhoto().setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImagePhoto(), null);
		} else {
			cell.getViewImagePhoto().setVisibility(View.GONE);
		}

		// When enabled, the avatar is filled from the author's avatar URL and name; otherwise it
		// is removed from the layout.
		if(params.mEnableAuthorAvatar) {
			cell.getViewImageAuthor().setVisibility(View.VISIBLE);
			cell.getViewImageAuthor().setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
		} else {
			cell.getViewImageAuthor().setVisibility(View.GONE);
		}

	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		WPhotoBannerPolaroidCellUIParameters params = new WPhotoBannerPolaroidCellUIParameters();
		// The widget id comes from the photo data here, while the minimal indicator reads it from
		// widgetItem.
		params.generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
		return params;
	}

	@Override
	public GBWidgetPhoto getObjectData() {
		return (GBWidgetPhoto) super.getObjectData();
	}

}
