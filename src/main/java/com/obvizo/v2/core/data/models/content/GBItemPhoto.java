package com.obvizo.v2.core.data.models.content;

/**
 * An image of an item's content, by id: the gallery and the page's lazily loaded images
 */
public class GBItemPhoto {
    private final String mId, mUrl;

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
