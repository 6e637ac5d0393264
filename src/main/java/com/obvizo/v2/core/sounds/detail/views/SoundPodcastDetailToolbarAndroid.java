package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarAndroid;

/**
 * The podcast screen's drop-down toolbar under the navbar: the article one's, with the purchase button
 */
public class SoundPodcastDetailToolbarAndroid extends ArticleDetailToolbarAndroid {

    public SoundPodcastDetailToolbarAndroid(Context context, AttributeSet attrs) {
        // Everything comes from the article toolbar, so a change there shows here too.
        super(context, attrs);
    }
}
