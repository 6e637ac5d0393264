/*
 * Binds one podcast entry into a "Une" list row, a layout with a title, an optional subtitle and a
 * large image. getUIParameters builds the visual parameter object, and initCell casts it to its
 * base type before handing it to the cell. Each refreshCell runs the base refresh first, then
 * fills the title, shows or hides the subtitle from getStrText(), and loads the large thumbnail.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell;

public class GBWidgetPodcastListUneIndicator extends GBWidgetPodcastBaseIndicator {

    public GBWidgetPodcastListUneIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WPodcastListUneCell getViewCell(Context context, ViewGroup parent) {
        return new WPodcastListUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiConfiguration) {
        ((WPodcastListUneCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiConfiguration);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiConfiguration, int position, int relativePosition) {
        super.refreshCell(holder, adapter, uiConfiguration, position, relativePosition);
        WPodcastListUneCell podcastCell = (WPodcastListUneCell) holder.itemView;

        podcastCell.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());

        // Rows are reused by the RecyclerView, so the subtitle's visibility is set in both
        // branches. Without the GONE branch, a row without text could keep showing the subtitle of
        // an item it displayed earlier. GONE also frees the subtitle's layout space.
        if (Utils.isStringNonNull(getStrText())) {
            podcastCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            podcastCell.getViewTextSubtitle().setText(getStrText());
        } else {
            podcastCell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Unlike the classic row, this call passes null instead of a default bitmap, and it asks
        // for the large density thumbnail.
        DataManager.instance().loadItemImage(
                getObjectData().getGbSound().getLargeThumbnailByDensity(),
                podcastCell.getViewImageView(), null);


        manageBorders(podcastCell, uiConfiguration);
        manageMargins(podcastCell, uiConfiguration);
        // The divider is set on every bind, so reused rows never keep an earlier divider state.
        podcastCell.showBottomDivider(true);

    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(final String parentSectionId) {
        WPodcastListUneCell.WidgetPodcastListVisualUIParams uiparams = new WPodcastListUneCell.WidgetPodcastListVisualUIParams();
        uiparams.generateWidgetParameters_2(parentSectionId, getObjectData().getWidgetId());
        return uiparams;
    }

}
