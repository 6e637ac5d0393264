package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of a search, kept in memory by keywords: the search list hands them to the results' pager
 * (SearchDetailActivity) without putting them in the Intent
 */
public class SearchTransactionBundle {
    /**
     * Entries are never removed: one per keyword stays for the life of the process.
     */
    private static final Map<String, SearchTransactionBundle> sBundles = new HashMap<>();
    private List<GBItem> mItems;

    /**
     * Synchronized because the map is static. The same keywords always give the same bundle, made
     * on the first ask.
     */
    public static synchronized SearchTransactionBundle instance(String keywords) {
        SearchTransactionBundle bundle = sBundles.get(keywords);
        if (bundle == null) {
            bundle = new SearchTransactionBundle();
            sBundles.put(keywords, bundle);
        }
        return bundle;
    }

    /** The results, null before the search gave them */
    public List<GBItem> getItems() {
        return mItems;
    }

    public void setItems(List<GBItem> items) {
        mItems = items;
    }
}
