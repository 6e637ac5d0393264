/*
 * Base for image plugins that holds their next-plugin callback weakly, so the plugin does not keep
 * it alive.
 */
package com.obvizo.v2.core.data.images.plugins

import java.lang.ref.WeakReference

abstract class AbsSynchronizedImagePlugin : ImagePluginInterface {

    /**
     * Null until setCaller runs, and get() can return null once the callback is garbage collected.
     */
    protected var caller: WeakReference<OnNextImagePluginInterface>? = null

    fun setCaller(onNextImagePlugin: OnNextImagePluginInterface) {
        // we use a weak reference
        caller = WeakReference(onNextImagePlugin)
    }
}
