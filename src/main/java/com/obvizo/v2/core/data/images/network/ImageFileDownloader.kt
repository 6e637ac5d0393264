package com.obvizo.v2.core.data.images.network

import android.graphics.BitmapFactory

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData.FileFormat
import com.obvizo.v2.core.data.images.models.GBImageResponse

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.IOUtils

/**
 * This class downloads an image and saves its data in cache, even for GIFs.
 *
 */

class ImageFileDownloader(url: String,
                          imageData: GBImageData, imageDataListener: OnImageDataListener,
                          useDiskCache: Boolean) {

    interface OnImageDataListener {
        fun onImageDataDownloadSuccess(imageData: GBImageData?, response: GBImageResponse?)
        fun onImageDataDownloadFailed(response: GBImageResponse?)

    }

    companion object {
        private var TAG = "ImageFileDownloader"

    }

    private var mJob:Job? = null
    private var mImageDataListener: OnImageDataListener? = imageDataListener
    private var mImageData: GBImageData? = imageData
    private var mImageResponse: GBImageResponse? = GBImageResponse()

    private val mUseDiskCache: Boolean = useDiskCache
    private val mUrl: String = url

    fun run() {
        // A job passed through setJob is reused, so cancelling it stops this download. A new Job
        // is made only when none was set.
        if(mJob == null){
            mJob = Job()
        }
        CoroutineScope(Dispatchers.IO + mJob!!).launch {
            downloadImage()
        }
    }
    suspend fun downloadImage() {
        // Get our httpResponse
        val result: HttpResult? = try { GBNetworkManager.instance()[mUrl, null] } catch (e: Exception) { null }
        result?.setRequestUrl(mUrl)
        mImageResponse?.setHttpResponse(result)

        // Check our request
        if (result == null || !result.is2XX()) withContext(Dispatchers.Main) {
            // The listener is cleared after its first call, so each downloader delivers at most
            // one callback, always on Main.
            if (mImageDataListener != null) {

                // If the callback is not null, call the onFailed method
                mImageDataListener?.onImageDataDownloadFailed(mImageResponse)

                // The callback is then nullified
                mImageDataListener = null
            }
        }
        // Needed because the block above only reports the failure; it does not leave this method.
        if (result == null || !result.is2XX()) return

        // If not, get our file
        val downloadStream = result.downloadStream

        // Set the downloaded data and save it in cache
        val saved = try {
            // A null stream or image data throws here, which turns into a failure callback.
            setAndSaveDownloadedData(downloadStream!!, mUrl, mImageData!!, mUseDiskCache)
            true
        } catch (ex: Exception) {
            false
        }
        withContext(Dispatchers.Main){
            if (mImageDataListener != null) {

                // If the callback is not null, call the onSuccess method with the result of our request, or onFailed if the data could not be set
                if (saved) mImageDataListener?.onImageDataDownloadSuccess(mImageData, mImageResponse)
                else mImageDataListener?.onImageDataDownloadFailed(mImageResponse)

                // The callback is then nullified
                mImageDataListener = null
            }
        }
    }
    private fun setAndSaveDownloadedData(stream: InputStream, url: String, data: GBImageData?, useDiskCache: Boolean) {
        val baos = ByteArrayOutputStream()
        try {
            IOUtils.copy(stream, baos)
            // The whole body is held in memory, then reused as raw GIF bytes or for decoding.
            val bytes = baos.toByteArray()
            val stream = ByteArrayInputStream(bytes)
            // A null or unlisted format stores no image but is still saved in the cache.
            when (data?.mFileFormat) {
                FileFormat.GIF -> {
                    data?.mImageByteArray  = bytes
                }
                FileFormat.PNG, FileFormat.JPEG, FileFormat.BASE64 -> {
                    // If decoding returns null, the previous bitmap and dimensions are kept and
                    // the data is still cached.
                    BitmapFactory.decodeStream(stream)?.let {
                        data?.mBitmap = it
                    }
                }
                else -> {}
            }
            ImageCacheManager.saveImageDataInCache(url, data, useDiskCache)
            baos.flush()
            baos.close()
        } catch (ex: Exception) {
            GBLog.e(TAG, "Failed to save image in cache")
            // Rethrown so downloadImage reports a failure instead of a success.
            throw ex
        }
    }


    /**
     *
     * This method attaches [job] to the current class
     * @return the downloader with the previously passed [job] associated
     */
    fun setJob(job: Job):ImageFileDownloader {
        mJob = job
        return this
    }
}
