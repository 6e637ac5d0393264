/*
 * Lists search results for one keyword. The request url is built from the section's content url
 * plus a "q" parameter, then fetched and parsed on a background thread, and the results are handed
 * to show on the UI thread. show stores the list in SearchTransactionBundle under the same keyword
 * that each tap sends as the "keywords" extra, so the detail pager can look the list up by that
 * key and open it at the tapped index. A failed request or unreadable body leaves no cells, only a
 * single message row.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.views.cells.ItemTitleKindCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The items matching the keyword of a search section (extras "sectionId", "keyword"), asked of the backend at the
 * section's content url (?q=keyword); a tap opens the results' pager at that result
 */
public class SearchActivityClassic extends Activity {
    private String mSectionId, mKeyword;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_activity);
        mSectionId = getIntent().getStringExtra("sectionId");
        // The "keyword" extra must be present, since trim on null would throw. The trimmed value
        // is used for the title, the query and the bundle key alike.
        mKeyword = getIntent().getStringExtra("keyword").trim();
        NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container))
                .setTitle(mKeyword, false);
        findViewById(R.id.search_root).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        mList = findViewById(R.id.item_list);
        // The relative content url is made absolute first, and appendQueryParameter encodes the
        // keyword, so spaces or symbols in it cannot break the url.
        final String url = Uri.parse(DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsContenturl(mSectionId)))
                .buildUpon().appendQueryParameter("q", mKeyword).build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = GBNetworkManager.instance().get(url, null);
                final List<GBItem> items = new ArrayList<>();
                try {
                    // Expects an object with an "items" array. Any exception, including a missing
                    // body or key, lands in the catch, and items parsed before the error stay in
                    // the list.
                    JSONArray array = new JSONObject(result.getBodyAsString()).getJSONArray("items");
                    for (int i = 0; i < array.length(); i++) {
                        items.add(GBItem.fromJson(array.getJSONObject(i)));
                    }
                    // Results go into the cache only when the whole array has been parsed.
                    DataManager.instance().saveItemsIntoCache(items);
                } catch (Exception e) {
                    // no results to show
                }
                // Views may only be touched on the UI thread. show runs even after a failure, so
                // the empty message still appears.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result, items);
                    }
                });
            }
        }).start();
    }

    private void show(HttpResult result, List<GBItem> items) {
        // Stored before the cells are built, under the trimmed keyword, which is the key the
        // detail screen receives as "keywords".
        SearchTransactionBundle.instance(mKeyword).setItems(items);
        for (int i = 0; i < items.size(); i++) {
            // The captured index equals the item's position in the stored list and is sent as
            // "selectedItem".
            final int index = i;
            ItemTitleKindCell cell = new ItemTitleKindCell(this, mSectionId, items.get(i));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClassName(SearchActivityClassic.this, "com.obvizo.v2.core.searchv4.activities.SearchDetailActivity")
                            .putExtra("keywords", mKeyword).putExtra("selectedItem", index).putExtra("sectionIndex", mSectionId));
                }
            });
            mList.addView(cell);
        }
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            // A 2XX answer with no items means a genuine zero-result search and shows the
            // no-results text; any other status shows the HTTP error message instead.
            empty.setText(result.is2XX() ? Languages.getNoResults() : result.getErrorMessage());
            int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_padding);
            empty.setPadding(padding, padding, padding, padding);
            mList.addView(empty);
        }
    }
}
