package com.obvizo.v2.core.data.images.plugins

import java.lang.ref.WeakReference

abstract class AbsSynchronizedImagePlugin : ImagePluginInterface {

    fun setCaller(onNextImagePlugin: OnNextImagePluginInterface) {
        // we use a weak reference
        WeakReference(onNextImagePlugin)
    }
}
