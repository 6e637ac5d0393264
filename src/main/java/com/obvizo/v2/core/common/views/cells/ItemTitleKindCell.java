/*
 * Builds one vertical line for an item: its title in the section's title colour, size and font,
 * and its kind under it in the section's subtitle colour and size. The kind comes from the item's
 * JSON "type" field with its first letter capitalised. The views are inflated once in the
 * constructor, and getTitleView gives callers the title view afterwards.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * A line of a list of items of every kind (search results, favourites): the item's title and its kind, in the
 * section's title and subtitle fonts
 */
public class ItemTitleKindCell extends LinearLayout {

    public ItemTitleKindCell(Context context, String sectionId, GBItem item) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_padding);
        setPadding(padding, padding, padding, padding);
        // With attachToRoot true, the layout's views become children of this line, so the
        // findViewById calls below find item_title and item_kind.
        LayoutInflater.from(context).inflate(R.layout.item_title_kind_cell, this, true);
        TextView title = findViewById(R.id.item_title), kind = findViewById(R.id.item_kind);
        title.setText(item.getTitle());
        title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
        title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(sectionId));
        // Only the title gets the section's font, looked up by its url; the kind keeps the default
        // typeface.
        title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId)));
        String type = item.toJson().optString("type");
        // For example, "event" becomes "Event". A missing type reads as "" through optString and
        // gives an empty kind, which also keeps substring off an empty string. Locale.ROOT keeps
        // the upper-casing the same whatever the device's language.
        kind.setText(type.isEmpty() ? "" : type.substring(0, 1).toUpperCase(Locale.ROOT) + type.substring(1));
        kind.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(sectionId));
        kind.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(sectionId));
    }

    public TextView getTitleView() {
        return findViewById(R.id.item_title);
    }
}
