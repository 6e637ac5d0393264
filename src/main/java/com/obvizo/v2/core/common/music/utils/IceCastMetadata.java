package com.obvizo.v2.core.common.music.utils;

/** A song of a live stream, from its Icecast title "Artist - Title" (and its url, where to buy it, if any) */
public class IceCastMetadata {
    private final String mArtist;
    private final String mTitle;
    private final String mPurchaseUrl;

    public IceCastMetadata(String streamTitle, String streamUrl) {
        // The title is split at the first " - ". For example, "A - B - C" gives artist "A" and
        // title "B - C". With no dash, the whole string is the title and the artist is empty.
        int dash = streamTitle.indexOf(" - ");
        mArtist = dash < 0 ? "" : streamTitle.substring(0, dash).trim();
        mTitle = dash < 0 ? streamTitle.trim() : streamTitle.substring(dash + 3).trim();
        mPurchaseUrl = streamUrl;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPurchaseUrl() {
        return mPurchaseUrl;
    }

    /** Icecast gives no cover */
    public String getCoverartUrl() {
        return null;
    }

    /** Icecast gives no duration: 0 */
    public long getDuration() {
        return 0;
    }
}
