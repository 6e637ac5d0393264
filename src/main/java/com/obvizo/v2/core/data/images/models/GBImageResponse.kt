/*
 * Bundles an HTTP result, the image data and a from-cache flag into one mutable holder; each field
 * starts as null or false and changes only through its setter.
 */
package com.obvizo.v2.core.data.images.models

import com.obvizo.v2.core.common.utils.network.HttpResult

class GBImageResponse {
    private var httpResponse: HttpResult? = null
    private var imageData: GBImageData? = null
    /**
     * Stays false unless setFromCache(true) is called.
     */
    private var fromCache = false

    fun getHttpResponse(): HttpResult? {
        return httpResponse
    }

    fun setHttpResponse(httpResponse: HttpResult?) {
        this.httpResponse = httpResponse
    }

    fun getImageData(): GBImageData? {
        return imageData
    }

    fun setImageData(data: GBImageData?) {
        imageData = data
    }

    fun isFromCache(): Boolean {
        return fromCache
    }

    fun setFromCache(fromCache: Boolean) {
        this.fromCache = fromCache
    }
}
