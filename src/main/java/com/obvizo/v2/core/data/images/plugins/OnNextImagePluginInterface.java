package com.obvizo.v2.core.data.images.plugins;

/**
 * The caller that a synchronized image plugin hands on to once it is done
 */
public interface OnNextImagePluginInterface {
}
