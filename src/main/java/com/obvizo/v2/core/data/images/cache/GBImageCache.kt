package com.obvizo.v2.core.data.images.cache

import androidx.collection.LruCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import kotlin.math.roundToInt

class GBImageCache(cacheParams: ImageCacheParams) {
    private var mMemoryCache: LruCache<String, GBImageData>? = null

    private fun init(params: ImageCacheParams) {
        GBLog.i(TAG, "Memory cache created (size = " + params.memCacheSize + ")")
        mMemoryCache = object : LruCache<String, GBImageData>(params.memCacheSize) {
            // In kilobytes, as memCacheSize
            override fun sizeOf(key: String, value: GBImageData) =
                (value.mBitmap?.byteCount ?: (value.mImageWidth * value.mImageHeight * 4)) / 1024
        }
    }

    fun addImageDataToCache(_filename: String?, _imageData: GBImageData?) {
        if (_filename == null || _imageData == null) return
        if (mMemoryCache != null && mMemoryCache!!.get(_filename) == null) {
            mMemoryCache?.put(_filename, _imageData)
        }
    }

    fun getImageDataFromCache(fileName: String): GBImageData? {
        return mMemoryCache?.get(fileName)
    }

    /**
     * A holder class that contains cache parameters.
     */
    class ImageCacheParams {
        private var _memCacheSize: Int = 5120

        /**
         * Sets the memory cache size based on a percentage of the max available VM memory.
         * Eg. setting percent to 0.2 would set the memory cache to one fifth of the available
         * memory. Throws [IllegalArgumentException] if percent is < 0.02 or > .8f.
         * memCacheSize is stored in kilobytes instead of bytes as this will eventually be passed
         * to construct a LruCache which takes an int in its constructor.
         */
        fun setMemCacheSizePercent(percent: Float) {
            require(!(percent < 0.02f || percent > 0.8f))
            {
                ("setMemCacheSizePercent - percent must be "
                        + "between 0.02 and 0.8 (inclusive)")
            }
            _memCacheSize = (percent * Runtime.getRuntime().maxMemory() / 1024).roundToInt()
        }

        val memCacheSize: Int
            get() = _memCacheSize
    }

    companion object {
        private const val TAG = "GBImageCache"
    }

    init {
        init(cacheParams)
    }
}
