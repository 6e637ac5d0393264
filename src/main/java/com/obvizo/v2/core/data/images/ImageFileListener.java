/*
 * Callbacks for the load of one image; success and failure both receive the image response.
 */
package com.obvizo.v2.core.data.images;

import com.obvizo.v2.core.data.images.models.GBImageResponse;

/**
 * Follows the load of one image
 */
public interface ImageFileListener {
    void onImageFileLoadStarted();

    void onImageFileLoadSuccess(GBImageResponse response);

    void onImageFileLoadFailed(GBImageResponse response);
}
