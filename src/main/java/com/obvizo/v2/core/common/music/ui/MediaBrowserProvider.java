package com.obvizo.v2.core.common.music.ui;

import android.support.v4.media.MediaBrowserCompat;

/**
 * A screen holding the connection to MusicService, which its pages share
 */
public interface MediaBrowserProvider {
    /**
     * Pages use this shared browser rather than opening their own connection.
     */
    MediaBrowserCompat getMediaBrowser();
}
