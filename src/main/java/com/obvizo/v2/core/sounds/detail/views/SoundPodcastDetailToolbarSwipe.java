package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;

/**
 * The podcast screen's toolbar in the swipe menu: the article one's, with the purchase button
 */
public class SoundPodcastDetailToolbarSwipe extends ArticleDetailToolbarSwipe {

    public SoundPodcastDetailToolbarSwipe(Context context) {
        // Everything comes from the article toolbar, so a change there shows here too.
        super(context);
    }
}
