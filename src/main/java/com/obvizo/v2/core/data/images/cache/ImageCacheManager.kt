/*
 * Two-level image cache: lookups try the in-memory cache first, then the disk cache. A disk hit is
 * rebuilt into image data, given its bitmap, and copied back into memory. Saves always go to
 * memory, and go to disk only when requested and the image has a file format. Both public methods
 * append "/imagedata" to the name, so callers pass the bare file name.
 */
package com.obvizo.v2.core.data.images.cache

import android.graphics.Bitmap
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import java.util.UUID

object ImageCacheManager {

    private var mMemCache: GBImageCache? = null
    private var mDiskCache: DiskCache? = null

    init {
        val cacheParams = GBImageCache.ImageCacheParams()
        // The size is 0.2 × maxMemory / 1024, rounded; for example, a 268435456-byte maximum gives
        // 52429.
        cacheParams.setMemCacheSizePercent(0.2f)
        mMemCache = GBImageCache(cacheParams)
        mDiskCache = DiskCache(GBApplication.getSandboxDirPrefix() + "images")
    }

    fun getImageDataFromCache(_fileName: String): GBImageData? {
        val cacheKey = _fileName + "/imagedata"
        var imageData: GBImageData? = null
        if (mMemCache != null) {
            imageData = mMemCache?.getImageDataFromCache(cacheKey)
        }
        if (imageData == null && mDiskCache != null) {
            GBLog.d(TAG, "Image Data File  $cacheKey not found in memory cache, try to load from disk cache ")
            val data = mDiskCache?.getObject(cacheKey)
            if (data is GBImageDiskData) {
                imageData = GBImageData(data)
                if (imageData.mBitmapPath != null) {
                    // The bitmap is stored apart from the record, under mBitmapPath, and is
                    // decoded at the saved view width and height.
                    imageData.mBitmap =  mDiskCache?.getBitmap(imageData.mBitmapPath, imageData.mViewWidth, imageData.mViewHeight)
                }
                if(mMemCache != null) {
                    // Promotes the disk hit so that later lookups are served from memory.
                    mMemCache?.addImageDataToCache(cacheKey, imageData)
                }
            }
        }
        return imageData
    }

    private fun saveOnDiskCache(filename: String?, imageData: GBImageData?) {
        if (imageData?.mFileFormat == null) {
            return
        }

        if(mDiskCache != null) {
            if (imageData.mBitmap != null && imageData.mFileFormat != null) {
                val format =
                    if (imageData.mFileFormat === GBImageDiskData.FileFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                // A new random path is used on every save, so a re-save writes a new bitmap file
                // instead of overwriting the old one.
                imageData.mBitmapPath = filename + "/bitmap/" + UUID.randomUUID().toString()
                mDiskCache?.saveBitmap(imageData.mBitmap, imageData.mBitmapPath, format)
            }

            // The record holds only the path, format and raw bytes, because the Bitmap is written
            // separately above.
            val data = GBImageDiskData()
            data.mBitmapPath = imageData.mBitmapPath
            data.mFileFormat = imageData.mFileFormat
            data.mImageByteArray = imageData.mImageByteArray
            mDiskCache?.saveObject(data, filename)
        }

    }

    fun saveImageDataInCache(fileName: String, _imageData: GBImageData?, toDisk: Boolean) {
        if (_imageData == null) return
        val cacheKey = fileName + "/imagedata"
        if (mMemCache != null) {
            mMemCache?.addImageDataToCache(cacheKey, _imageData)
        }
        if (mDiskCache != null && toDisk) {
            saveOnDiskCache(cacheKey, _imageData)
        }
    }

    private const val TAG = "ImageCacheManager"
}
