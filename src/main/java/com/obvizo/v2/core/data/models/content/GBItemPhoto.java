package com.obvizo.v2.core.data.models.content;

/**
 * A photo of an item ("images": [{"id", "url"}]); the item's HTML names it by the id of its img tag
 */
public class GBItemPhoto {
    /**
     * Both values are fixed once the photo is built.
     */
    private final String mId;
    private final String mUrl;

    public GBItemPhoto(String id, String url) {
        mId = id;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }
}
