package com.obvizo.v2.core.bookmarks.activities;

import com.obvizo.v2.core.common.activities.DetailSwipeActivity;

/**
 * Stands in for the bookmarks' detail screen (src/main/java, outside the build until the bookmarks issue: it needs
 * the detail pages of every content type). The podcast page checks whether it is hosted here; nothing starts this.
 * Delete this file when the real one joins the build.
 */
public abstract class BookmarkDetailActivity extends DetailSwipeActivity {
    public abstract void onScroll(float scrollYCurrentOld, float scrollYCurrentNew, int podcastPlayerBottom);
}
