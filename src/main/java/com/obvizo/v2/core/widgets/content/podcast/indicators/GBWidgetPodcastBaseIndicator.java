/*
 * Base class for the podcast cells. On each refresh, after the base refresh, it formats the
 * episode's infos line for the parent section using the widget's info content type setting. It
 * keeps the result so subclasses can read it through getStrText.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

/**
 * The podcast cells: their infos line is the episode's, formatted by the widget's infos content type
 */
public abstract class GBWidgetPodcastBaseIndicator extends WidgetBaseIndicator<GBWidgetPodcast, CommonListCellBaseUIParameters> {
    /**
     * Null until the first refreshCell and replaced on every refresh, so it always holds the text
     * of the most recently refreshed episode.
     */
    private String mStrText;

    public GBWidgetPodcastBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters,
                            int position, int relativePosition) {
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        // getObjectData must return an item whose sound was set by the builder, because a null
        // sound would make this call throw.
        mStrText = getObjectData().getGbSound().formatSubtitleWithInfosContentType(widgetItem.getParentWidgetSectionId(),
                WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
    }

    /**
     * Meant to be called after super.refreshCell, since before that it returns null or the
     * previous episode's text.
     */
    public String getStrText() {
        return mStrText;
    }
}
