/*
 * Binds one podcast entry into a classic list row. getViewCell creates the row view, and initCell
 * applies the parameters that getUIParameters builds. refreshCell runs on each bind, after the
 * base class refresh, and fills in the sound's title and medium thumbnail. The cast in initCell
 * works only while the parameters passed to it come from getUIParameters here, so the two must
 * keep using the same parameter type.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell;

public class GBWidgetPodcastListClassicIndicator extends GBWidgetPodcastBaseIndicator {

    public GBWidgetPodcastListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastListClassicCell(context);
    }

    /**
     * The cast expects the WPodcastListClassicCellUIParameters that getUIParameters returns; a
     * different parameter object would throw ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiConfiguration) {
        ((WPodcastListClassicCell) holder.itemView).initUI((WPodcastListClassicCell.WPodcastListClassicCellUIParameters) uiConfiguration);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiConfiguration, int position, int relativePosition) {
        super.refreshCell(holder, adapter, uiConfiguration, position, relativePosition);
        WPodcastListClassicCell podcastCell = (WPodcastListClassicCell) holder.itemView;


        podcastCell.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());
        // The default bitmap from the UI parameters is passed to the loader together with the
        // medium thumbnail URL chosen for the screen density.
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getMediumThumbnailByDensity(), podcastCell.getViewImageThumb(), uiConfiguration.mDefaultBitmap);

        manageBorders(podcastCell, uiConfiguration);
        manageMargins(podcastCell, uiConfiguration);

        // The divider is set on every bind, so a recycled row always shows it whatever it showed
        // before.
        podcastCell.showBottomDivider(true);

    }

    @Override
    public WPodcastListClassicCell.WPodcastListClassicCellUIParameters getUIParameters(final String parentSectionId) {
        WPodcastListClassicCell.WPodcastListClassicCellUIParameters uiparams = new WPodcastListClassicCell.WPodcastListClassicCellUIParameters();
        // The parameters are generated from two keys: the enclosing section id and this widget's
        // own id.
        uiparams.generateWidgetParameters_2(parentSectionId, getObjectData().getWidgetId());
        return uiparams;
    }

}
