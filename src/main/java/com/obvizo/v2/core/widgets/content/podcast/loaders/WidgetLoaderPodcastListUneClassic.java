/*
 * Turns a list of content items into podcast cells for a classic list widget and then signals that
 * the data is ready. The input is cut to at most mNbItems entries. Each GBSound in that cut list
 * becomes a GBWidgetPodcast, and any other item is skipped. The first and last positions get extra
 * margins and borders, and whether the first cell gets its top ones depends on the widget header
 * setting. Clicking a cell opens the sound detail screen, which receives the whole cut list and
 * the cell's index in it.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastListUneClassic extends WidgetLoaderContent
{
	public WidgetLoaderPodcastListUneClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) 
	{
		super(context, widgetId, listener);
	}

	@Override
	protected boolean applyTopBorderToHeader() 
	{
		return true;
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList) 
	{
		// Copies at most mNbItems items into a new list, which the click listeners below capture.
		// For example, 12 items with mNbItems 5 give a list of 5.
		final ArrayList<GBItem> soundList = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
		// Old cells are dropped, so each call rebuilds the widget content from scratch.
		mWidgetItems.clear();
		
		// With a header present, the header sits above the first cell, so that cell skips its own
		// top margin and border.
		boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		for (int i=0; i < soundList.size() && i < mNbItems; i++)
		{
			if (soundList.get(i) instanceof GBSound)
			{
				GBSound sound = (GBSound) soundList.get(i);
				// 8: first cell, 9: following cells
				GBWidgetPodcast.Builder builder = new GBWidgetPodcast.Builder(mWidgetId, i == 0 ? 8 : 9);
				builder.setGBSound(sound);
				builder.setSpanWidth(1f);
				
				builder.setId(sound.getId());
				builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
				
				// The top margin and border go only on the first cell, and only when there is no
				// header. The bottom ones go on the last index of the cut list.
				builder.setShoulApplyMarginTop(i == 0 && !hasHeader);
				builder.setShoulApplyMarginBottom(i == soundList.size()-1);
				builder.setShowBorderTop(i == 0 && !hasHeader);
				builder.setShowBorderBottom(i == soundList.size()-1);
				builder.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i));

				// Copied into a final local so the anonymous listener can read it. It is the index
				// in soundList, so it lines up with the list passed to the detail screen.
				final int position = i;
				builder.setClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						SettingsConstants.Service gbSettingsSectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
						// A numeric id such as "42" gives 42. A non-numeric one gives -1, and so
						// does null, which StringUtils.isNumeric treats as false.
						int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
						Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, soundList, position, mContext, gbSettingsSectionService, sectionId );
						startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
					}
				});
				
				mWidgetItems.add(builder.build());
			}
		}
		
		// Runs once all cells are built, including when the input gave no cells.
		notifyDataRefreshed();
	}

}
