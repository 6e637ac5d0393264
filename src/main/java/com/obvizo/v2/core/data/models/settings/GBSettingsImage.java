package com.obvizo.v2.core.data.models.settings;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * An image of the settings: by id (an image of the settings with its focal point) or by url
 */
public class GBSettingsImage {
    private final String mImageId;
    private final String mImageUrl;

    public GBSettingsImage(String imageId, String imageUrl) {
        mImageId = imageId;
        mImageUrl = imageUrl;
    }

    /**
     * Either an id or a url is enough for the image to be valid.
     */
    public boolean isValid() {
        return Utils.isStringValid(mImageId) || Utils.isStringValid(mImageUrl);
    }

    public String getImageId() {
        return mImageId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    // Widgets: a coloured image is shown as it is, else it is tinted
    private boolean mColored;

    public GBSettingsImage(String imageId, String imageUrl, boolean colored) {
        // Delegating keeps the id and url set as in the two-argument constructor.
        this(imageId, imageUrl);
        mColored = colored;
    }

    public boolean isColored() {
        return mColored;
    }
}
