package com.obvizo.v2.core.data.images.models

import com.obvizo.v2.core.common.utils.network.HttpResult

class GBImageResponse {
    private var httpResponse: HttpResult? = null

    fun getHttpResponse(): HttpResult? {
        return httpResponse
    }

    fun setHttpResponse(httpResponse: HttpResult?) {
        this.httpResponse = httpResponse
    }

    fun setImageData(data: GBImageData?) {
    }

    fun setFromCache(fromCache: Boolean) {
    }
}
