/*
 * Binds navigation widget items to their cells. getViewCell and getUIParameters pick the cell
 * class and its parameters class from the item's view type with matching switches, any unlisted
 * type falling to the remote grid. refreshCell then recognises the cell by its class to fill it:
 * the link cells show the first link through showLink, the two icon cells add showIcon, the
 * shortcuts cell sets only a title, and the remote grid lays out the whole list. Borders and
 * margins are set last from the item's span width.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetLoaderSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell;

import java.util.List;

/**
 * The cells of the navigation widgets, by view type: a link's image, title, subtitle and button (slideshow, list
 * grid, list visual), its icon and texts (grid icon, visual icon), its title (shortcuts), or the remote grid of up to 6 links
 */
public class GBWidgetNavigationIndicator extends WidgetBaseIndicator<GBWidgetNavigation, WidgetCommonBaseUIParameters> {

    public GBWidgetNavigationIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Any view type not listed, unknown ones included, gets the remote grid cell; this default
        // matches the one in getUIParameters, which refreshCell relies on when it casts the
        // parameters by cell class.
        switch (widgetItem.getViewType()) {
            case WidgetLoaderSettings.NAVIGATION_SLIDESHOW: return new WBannerNavigationSlideshowCell(context);
            case WidgetLoaderSettings.NAVIGATION_LIST_GRID: return new WListNavigationGridCell(context);
            case WidgetLoaderSettings.NAVIGATION_GRID_ICON: return new WListNavigationGridIconCell(context);
            case WidgetLoaderSettings.NAVIGATION_SHORTCUTS: return new WListNavigationShortcutsCell(context);
            case WidgetLoaderSettings.NAVIGATION_LIST_VISUAL: return new WListNavigationVisualCell(context);
            case WidgetLoaderSettings.NAVIGATION_VISUAL_ICON: return new WListNavigationVisualIconCell(context);
            default: return new WRemoteNavigationGridCell(context);
        }
    }

    /**
     * The holder's view is cast to WidgetCommonCell and the parameters to the widget class, so
     * both must come from getViewCell and getUIParameters of this indicator.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters parameters) {
        ((WidgetCommonCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        WidgetCommonBaseUIParameters parameters;
        // Each case pairs with the cell of the same case in getViewCell, so refreshCell can cast
        // the parameters to the cell's own parameters class, as the icon cells and the remote grid
        // do.
        switch (widgetItem.getViewType()) {
            case WidgetLoaderSettings.NAVIGATION_SLIDESHOW: parameters = new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters(); break;
            case WidgetLoaderSettings.NAVIGATION_LIST_GRID: parameters = new WListNavigationGridCell.WListNavigationGridUIParameters(); break;
            case WidgetLoaderSettings.NAVIGATION_GRID_ICON: parameters = new WListNavigationGridIconCell.WNavigationGridIconUIParameters(); break;
            case WidgetLoaderSettings.NAVIGATION_SHORTCUTS: parameters = new WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters(); break;
            case WidgetLoaderSettings.NAVIGATION_LIST_VISUAL: parameters = new WListNavigationVisualCell.WListNavigationVisualUIParameters(); break;
            case WidgetLoaderSettings.NAVIGATION_VISUAL_ICON: parameters = new WListNavigationVisualIconCell.WNavigationVisualIconUIParameters(); break;
            default: parameters = new WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters();
        }
        // The chosen object is filled for this section and the item's widget id, and its result is
        // returned.
        return parameters.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int position, int relativePosition) {
        // The base refresh runs before the cell is filled with link data.
        super.refreshCell(holder, adapter, parameters, position, relativePosition);
        View cell = holder.itemView;
        List<GBLinkNavigationElement> links = getObjectData().getElements();
        // The link cells show only the first element, so the list must hold at least one; only the
        // remote grid uses the others.
        GBLinkNavigationElement link = links.get(0);
        // Slideshow, list grid and list visual cells show image, title, description and button the
        // same way, each through its own getters.
        if (cell instanceof WBannerNavigationSlideshowCell) {
            WBannerNavigationSlideshowCell c = (WBannerNavigationSlideshowCell) cell;
            showLink(link, c.getViewImageBackground(), c.getViewTextTitle(), c.getViewTextDescription(), c.getViewButton());
        } else if (cell instanceof WListNavigationGridCell) {
            WListNavigationGridCell c = (WListNavigationGridCell) cell;
            showLink(link, c.getViewImageBackground(), c.getViewTextTitle(), c.getViewTextDescription(), c.getViewButton());
        } else if (cell instanceof WListNavigationVisualCell) {
            WListNavigationVisualCell c = (WListNavigationVisualCell) cell;
            showLink(link, c.getViewImageBackground(), c.getViewTextTitle(), c.getViewTextDescription(), c.getViewButton());
        } else if (cell instanceof WListNavigationGridIconCell) {
            WListNavigationGridIconCell c = (WListNavigationGridIconCell) cell;
            // The icon cells have no background image; passing null makes showLink skip the image
            // load.
            showLink(link, null, c.getViewTextTitle(), c.getViewTextSubtitle(), c.getViewButton());
            // The tint comes from the cell's own parameters class, the one getUIParameters built
            // for this view type.
            showIcon(link, c.getViewImageIcon(), ((WListNavigationGridIconCell.WNavigationGridIconUIParameters) parameters).mIconColor);
        } else if (cell instanceof WListNavigationVisualIconCell) {
            WListNavigationVisualIconCell c = (WListNavigationVisualIconCell) cell;
            showLink(link, null, c.getViewTextTitle(), c.getViewTextSubtitle(), c.getViewButton());
            showIcon(link, c.getViewImageIcon(), ((WListNavigationVisualIconCell.WNavigationVisualIconUIParameters) parameters).mIconColor);
        } else if (cell instanceof WListNavigationShortcutsCell) {
            ((WListNavigationShortcutsCell) cell).getTitle().setText(link.getTitle());
        } else {
            // Any other cell is taken to be the remote grid, matching the default branch of
            // getViewCell; it gets the whole list and its own parameters class.
            showRemoteGrid((WRemoteNavigationGridCell) cell, links, (WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters) parameters);
        }
        // Columns from the span width: 0.5 gives 1/0.5 = 2 columns, 0.33 gives 3.03, rounded to 3,
        // and a span of 1 gives a single column.
        int columns = Math.round(1 / widgetItem.getSpanWidth());
        // Both helpers get the same relative position and column count, so borders and margins
        // follow the same grid.
        manageBorders((WidgetCommonCell) cell, parameters, relativePosition, columns);
        manageMargins((WidgetCommonCell) cell, parameters, relativePosition, columns);
    }

    /**
     * Fills a link's texts and button, hiding the subtitle and the button when Utils.isStringValid
     * rejects their text, so an empty row takes no space; the image is loaded only when an image
     * view is given.
     */
    private static void showLink(GBLinkNavigationElement link, ImageView image, TextView title, TextView subtitle, GBButtonIcon button) {
        if (image != null) {
            DataManager.instance().loadItemImage(link.getImageUrl(), image, null);
        }
        title.setText(link.getTitle());
        // Texts are set before the visibility check, so a reused cell drops the previous link's
        // text even when the view ends up hidden.
        subtitle.setText(link.getSubtitle());
        subtitle.setVisibility(Utils.isStringValid(link.getSubtitle()) ? View.VISIBLE : View.GONE);
        button.setText(link.getButtonText());
        button.setVisibility(Utils.isStringValid(link.getButtonText()) ? View.VISIBLE : View.GONE);
    }

    /** The link's icon, tinted in the widget's icon colour unless it is coloured */
    private static void showIcon(GBLinkNavigationElement link, ImageView icon, int iconColor) {
        // link.getIcon() must not be null; its image may be, and then a null url is passed to the
        // loader for this view.
        GBSettingsImage image = link.getIcon().getImage();
        DataManager.instance().loadItemImage(image != null ? image.getImageUrl() : null, icon, null);
        // A non-coloured image is tinted with the widget's icon colour; a coloured or missing
        // image has any earlier filter cleared, so a reused view does not keep an old tint.
        if (image != null && !image.isColored()) {
            icon.setColorFilter(iconColor);
        } else {
            icon.clearColorFilter();
        }
    }

    /** The grid's lines of 3 links, the second one only with more than 3; a tap on a link follows it */
    private static void showRemoteGrid(WRemoteNavigationGridCell grid, List<GBLinkNavigationElement> links,
                                       WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters parameters) {
        // The background image comes from the widget parameters, the same for every grid of this
        // widget.
        DataManager.instance().loadItemImage(parameters.mCellBackgroundImage, grid.getViewImageBackground(), null);
        // The first line is always shown; the second only with 4 or more links, e.g. 5 links show
        // both lines and 3 links only the first.
        grid.getViewContainerLine1().setVisibility(View.VISIBLE);
        grid.getViewContainerLine2().setVisibility(links.size() > 3 ? View.VISIBLE : View.GONE);
        // Walks the grid's cells, not the links: links beyond the cell count are not shown, and
        // cells beyond the link count are INVISIBLE, keeping their space so the lines stay
        // aligned; with 5 links and 6 cells, cells 0 to 4 show links and cell 5 is invisible.
        for (int i = 0; i < grid.getListGridCells().size(); i++) {
            ViewGroup cell = grid.getListGridCells().get(i);
            cell.setVisibility(i < links.size() ? View.VISIBLE : View.INVISIBLE);
            if (i < links.size()) {
                // final so the click listener of this cell captures the link of this pass of the
                // loop.
                final GBLinkNavigationElement link = links.get(i);
                ((TextView) cell.findViewById(R.id.tvWNavigationRemoteGridCellTitle)).setText(link.getTitle());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped view's context is used, not a stored one.
                        GBLinkNavigationController.openLinkNavigation(v.getContext(), link.getLink(), true);
                    }
                });
            }
        }
    }
}
