package com.obvizo.v2.core.data.images.plugins;

import android.widget.ImageView;

import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.images.models.GBImageResponse;

/**
 * A step run by the image loader around the display of an image
 */
public interface ImagePluginInterface {

    /** @return false when the plugin displays the image itself */
    boolean runPluginBeforeDisplay(GBImageData imageData, GBImageResponse response, ImageView imageView);

    /**
     * The step after the image is shown, given the same image data, response and view as the step
     * before it.
     */
    void runPluginAfterDisplay(GBImageData imageData, GBImageResponse response, ImageView imageView);
}
