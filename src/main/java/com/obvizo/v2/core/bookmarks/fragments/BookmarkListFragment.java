package com.obvizo.v2.core.bookmarks.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.cells.ItemTitleKindCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Bookmarks section: the user's favourites of every kind, in the order they were added; a tap opens the favourites'
 * pager at that one. The list is read again each time the page shows (a favourite may have been removed meanwhile).
 */
public class BookmarkListFragment extends SimpleNavbarFragment {
    private ViewGroup mList;

    public static BookmarkListFragment newInstance(String sectionId) {
        BookmarkListFragment f = new BookmarkListFragment();
        f.createBundle(sectionId, -1);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.item_list, getContentView(), true);
        mList = fragmentView.findViewById(R.id.item_list);
        // Top padding keeps the first cell out from under the navbar.
        mList.setPadding(0, NavbarUtils.getNavbarHeight(mSectionId), 0, 0);
        getContentView().setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume. Clearing first stops cells from being added twice.
        mList.removeAllViews();
        // the pager reads its pages from the favourites in this order: the ids must list them all, in it
        final ArrayList<String> ids = new ArrayList<>();
        for (GBItem item : DataManager.instance().getFavorites().keySet()) {
            // The index is taken before adding, so it is this favourite's place in ids: the third
            // favourite gets 2.
            final int index = ids.size();
            ids.add(item.getId());
            ItemTitleKindCell cell = new ItemTitleKindCell(getActivity(), mSectionId, item);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is named by a string. A renamed class fails only at tap time,
                    // with ActivityNotFoundException. All cells share the one ids list, which is
                    // full by the time a tap can come.
                    startActivity(new Intent().setClassName(v.getContext(), "com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity")
                            .putStringArrayListExtra("items_ids", ids).putExtra("selectedItem", index).putExtra("sectionIndex", mSectionId));
                }
            });
            mList.addView(cell);
        }
        // With no favourites, a message takes the place of the list.
        if (ids.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(Languages.getNoFavorites());
            int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_padding);
            empty.setPadding(padding, padding, padding, padding);
            mList.addView(empty);
        }
    }
}
