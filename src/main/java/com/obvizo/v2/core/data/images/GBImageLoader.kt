package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.widget.ImageView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.helpers.GBGifMediaHelper
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import com.obvizo.v2.core.data.images.models.GBImageRequestTag
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.network.ImageFileDownloader
import com.obvizo.v2.core.data.images.plugins.AbsSynchronizedImagePlugin
import com.obvizo.v2.core.data.images.plugins.ImagePluginInterface
import com.obvizo.v2.core.data.images.plugins.OnNextImagePluginInterface
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import org.apache.commons.io.FilenameUtils

/**
 * Builder-style loader: init(), then url(), displayInto(), useCache() and listener(), then
 * loadImage(). The view is held weakly, so a destroyed screen can be collected while a load is
 * running.
 */
class GBImageLoader
/**
 * Use the builder to get an instance.
 */
constructor() : ImageFileDownloader.OnImageDataListener, OnNextImagePluginInterface {
    private var mFileUrl: String? = null
    private var mImageLoaderParams: ImageLoaderParams = ImageLoaderParams()
    private var mImageView: WeakReference<ImageView>? = null
    private var mGbImageData: GBImageData? = null
    private var mPlugins: ArrayList<ImagePluginInterface>? = ArrayList()
    private var mImageFileListener: ImageFileListener? = null
    private var mPluginImageOverrideDisplay: Boolean = false

    /**
     * Will take care to load the image without caring of the context (activity,...)
     * The image is only displayed if the view has not been reused by another request meanwhile.
     */
    fun loadImage() {
         // Clears a reused GBImageView first, so it never briefly shows the previous request's
         // image.
         mImageView?.run {
            (get() as? GBImageView)?.clear()
        }
        // Without a usable URL, the view's tag is dropped so an older pending request for it no
        // longer matches shouldDisplayImage. The listener gets no callback in this case.
        if (!Utils.isStringNonNull(mFileUrl)) {
            if (mImageView?.get() != null) {
                mImageView?.get()?.setTag(null)
                if (null != mImageLoaderParams.mDefaultBitmap)
                    displayDefaultBitmap()
            }
            return
        }
        // First check that the image is stored in the cache
        mGbImageData = ImageCacheManager.getImageDataFromCache(mFileUrl!!)

        // Set up the bitmap downloader
        val job = Job()

        // The tag stores the job and URL. shouldDisplayImage compares only the URL, so a view
        // rebound to another URL ignores this result.
        mImageView?.run {
            get()?.setTag(GBImageRequestTag(job, mFileUrl))
        }

        // If the image is cached, send the image
        if (mGbImageData != null && (mGbImageData!!.mImageByteArray != null || mGbImageData?.mBitmap != null || mGbImageData?.mBase64Data != null)) {
            val response = GBImageResponse()
            response.setFromCache(true)
            response.setHttpResponse(HttpResult())
            response.getHttpResponse()!!.requestUrl = mFileUrl
            /**
             *  Decode the image data and display the bitmap to the ImageView.
             *  And finally execute plugins.
             */
            handleRetrievedImageData(mGbImageData!!, response, mImageView?.get())
            // A cache hit reports success with fromCache = true, and onImageFileLoadStarted is
            // never called for it.
            loadSuccessCallback(true, mGbImageData, response)
            return
        } else
            mGbImageData = initImageData(mFileUrl)

        loadStartedCallback()

        if (null != mImageLoaderParams.mDefaultBitmap)
            displayDefaultBitmap()

        val downloader = ImageFileDownloader(mFileUrl!!, mGbImageData!!, this, mImageLoaderParams.mUseCache)
        downloader.setJob(job)
        downloader.run()
    }

    // Captures the view size at request time. A view that has not been laid out yet reports 0x0,
    // and no view gives -1x-1.
    private fun initImageData(fileUrl: String?): GBImageData {
        val imgData = GBImageData()
        setImageDataFileFormat(fileUrl, imgData)
        if (mImageView?.get() != null)
            imgData.setViewDimensions(mImageView?.get()!!.width, mImageView?.get()!!.height)
        else
            imgData.setViewDimensions(-1, -1)
        return imgData
    }

    private fun setImageDataFileFormat(fileUrl: String?, imgData: GBImageData) {
        fileUrl?.run {
            // The extension is taken after the last dot in the last path segment and matched by
            // contains(). For example, "photo.JPG?x=1" gives "jpg?x=1", which maps to JPEG. No
            // extension maps to PNG, and any unrecognised extension, such as "webp", maps to
            // BASE64.
            when (val ext = FilenameUtils.getExtension(this).lowercase()) {
                "" -> {
                    imgData.mFileFormat = GBImageDiskData.FileFormat.PNG
                }
                else -> {
                    when {
                        ext.contains("png") -> {
                            imgData.mFileFormat = GBImageDiskData.FileFormat.PNG
                        }
                        ext.contains("jpg") || ext.contains("jpeg") -> {
                            imgData.mFileFormat = GBImageDiskData.FileFormat.JPEG
                        }
                        ext.contains("gif") -> {
                            imgData.mFileFormat = GBImageDiskData.FileFormat.GIF
                        }
                        else -> {
                            imgData.mFileFormat = GBImageDiskData.FileFormat.BASE64
                        }
                    }
                }
            }
        }
    }

    /**
     *  Now the image data has been retrieved (from the cache or by the [ImageFileDownloader]).
     *  We need to finish the job by branching the specific steps.
     *  +---------------+
     *  + - Decode the image data
     *  + - Display the bitmap(s)
     *  +---------------+
     */
    private fun handleRetrievedImageData(gbImageData: GBImageData, response: GBImageResponse?, targetView: ImageView?) {
        // The image is a gif (file format)
        if (gbImageData.mFileFormat === GBImageDiskData.FileFormat.GIF) {
            // GIF data is decoded even when the view is gone, so the decoded drawables still end
            // up on the image data.
            val gifMediaHelper = GBGifMediaHelper.initMediaHelper(targetView as? GBImageView)
            gifMediaHelper.isAnimated(!mImageLoaderParams.mDontAnimate)
            gifMediaHelper.stopAnimationOnClick(mImageLoaderParams.mStopAnimationOnClick)
            gifMediaHelper.addOverlayOnAnimationPause(mImageLoaderParams.mShowPauseOverlay)
            gifMediaHelper.decodeImageData(gbImageData)
        }
        if (targetView == null)
            return

        // On a match this also clears the view's tag, so the result is accepted only once.
        if (!shouldDisplayImage(targetView, mFileUrl))
            return
        executeImagePluginsBeforeDisplay(gbImageData, response!!)
    }

    /**
     * Calls the correct factory method in order to display the decoded image data.
     * Mainly a bitmap, sometime gif drawables, depending of the image file format.
     */
    private fun displayImage(targetView: ImageView?, gbImageData: GBImageData?) {
        if (targetView == null || gbImageData == null)
            return
        when {
            // Data built without a format, as in displayDefaultBitmap, can only show its bitmap.
            gbImageData.mFileFormat == null -> {
                if (gbImageData.mBitmap != null) {
                    targetView.setImageBitmap(gbImageData.mBitmap)
                }
            }
            else -> {
                when (gbImageData.mFileFormat) {
                    GBImageDiskData.FileFormat.JPEG, GBImageDiskData.FileFormat.PNG -> {
                        if (gbImageData.mBitmap != null) {
                            targetView.setImageBitmap(gbImageData.mBitmap)
                        }
                    }
                    GBImageDiskData.FileFormat.GIF -> {
                        // GIFs try AnimatedImageDrawable on API 28 and above, then the gif
                        // drawable, then the static bitmap.
                        if (Utils.hasPie_API28() && mGbImageData!!.mAnimatedImageDrawable != null) {
                            (targetView as? GBImageView)?.setAnimatedImageDrawable(mGbImageData!!.mAnimatedImageDrawable, mImageLoaderParams.mStopAnimationOnClick) ?: mGbImageData!!.mAnimatedImageDrawable!!.start()
                            targetView.setImageDrawable(mGbImageData!!.mAnimatedImageDrawable)
                        } else if (mGbImageData!!.mAnimatedGifDrawable != null) {
                            (targetView as? GBImageView)?.setGifDrawable(mGbImageData!!.mAnimatedGifDrawable, mImageLoaderParams.mStopAnimationOnClick)
                                    ?: targetView.setImageDrawable(mGbImageData!!.mAnimatedGifDrawable?.apply { start() })
                        } else if (gbImageData.mBitmap != null) {
                            targetView.setImageBitmap(gbImageData.mBitmap)
                        }
                    }
                    GBImageDiskData.FileFormat.BASE64 -> {
                        if (gbImageData.mBitmap != null) {
                            targetView.setImageBitmap(gbImageData.mBitmap)
                        }
                    }
                    else -> {
                        if (gbImageData.mBitmap != null) {
                            targetView.setImageBitmap(gbImageData.mBitmap)
                        }
                    }
                }
            }
        }
    }

    // The placeholder goes through the same plugin chain as a real image, with fromCache = false.
    private fun displayDefaultBitmap() {
        val gbImageData = GBImageData()
        gbImageData.mBitmap = mImageLoaderParams.mDefaultBitmap
        val response = GBImageResponse()
        response.setFromCache(false)
        executeImagePluginsBeforeDisplay(gbImageData, response)
    }

    /**
     * Used to determine whether the image should be dismissed or not,
     * it will be dismissed if the ImageView has been reused by another view request
     */
    private fun shouldDisplayImage(imageView: ImageView?, url: String?): Boolean {
        val tag = imageView?.tag
        if (tag is GBImageRequestTag) {
            if (null != tag.mUrl && tag.mUrl == url) {
                // Do not forget to remove any tag corresponding to this imageview
                imageView?.tag = null
                return true
            }
        }
        return false
    }


    /**
     *
     * Will execute the plugins in order; the first synchronized plugin receives this loader
     * as caller and the method stops there.
     *
     * @param gbImageData
     * @param response
     */
    private fun executeImagePluginsBeforeDisplay(gbImageData: GBImageData, response: GBImageResponse) {
        // Plugins run in list order. The first AbsSynchronizedImagePlugin gets this loader as
        // caller, and the method returns right after it. Later plugins, the display and the
        // after-display pass are then skipped here.
        for (ipi in mPlugins!!) {
            if (ipi is AbsSynchronizedImagePlugin) {
                ipi.setCaller(this)
                if (!ipi.runPluginBeforeDisplay(gbImageData, response, mImageView!!.get()!!)) {
                    // A false result means the plugin handles display itself. The flag is never
                    // reset, so it also suppresses display for later loads on this instance.
                    mPluginImageOverrideDisplay = true
                }
                return
            }
            if (!ipi.runPluginBeforeDisplay(gbImageData, response, mImageView!!.get()!!)) {
                mPluginImageOverrideDisplay = true
            }
        }
        if (!mPluginImageOverrideDisplay) {
            if (mImageView?.get() != null)
                displayImage(mImageView?.get(), gbImageData)
        }
        executeImagePluginsAfterDisplay(gbImageData, response)
    }

    /**
     * Will execute the after display step of every plugin
     *
     * @param gbImageData
     * @param response
     */
    private fun executeImagePluginsAfterDisplay(gbImageData: GBImageData, response: GBImageResponse) {
        // The after-display pass runs on every plugin, including any that reported false before
        // display.
        if (mPlugins == null)
            return
        for (ipi in mPlugins!!) {
            ipi.runPluginAfterDisplay(gbImageData, response, mImageView!!.get()!!)
        }
    }

    override fun onImageDataDownloadSuccess(gbImageData: GBImageData?, response: GBImageResponse?) {
        /**
         *  Decode the image data and display the bitmap to the ImageView.
         *  And finally execute plugins.
         */
        handleRetrievedImageData(gbImageData!!, response, mImageView?.get())
        loadSuccessCallback(false, gbImageData, response)
    }

    override fun onImageDataDownloadFailed(response: GBImageResponse?) {
        loadFailedCallback(response)
    }

    // The listener is cleared even when it was not called, so success fires at most once. If the
    // data is null, the result is dropped without notice.
    private fun loadSuccessCallback(fromCache: Boolean, gbImageData: GBImageData?, response: GBImageResponse?) {
        if (null != mImageFileListener && null != gbImageData) {
            response?.setImageData(gbImageData)
            response?.setFromCache(fromCache)
            mImageFileListener?.onImageFileLoadSuccess(response!!)
        }
        mImageFileListener = null
    }

    // A failure with a null response clears the listener without notifying it.
    private fun loadFailedCallback(response: GBImageResponse?) {
        if (null != mImageFileListener && null != response)
            mImageFileListener?.onImageFileLoadFailed(response)
        mImageFileListener = null
    }

    private fun loadStartedCallback() {
        mImageFileListener?.onImageFileLoadStarted()
    }

    // Defaults for one load. In this class only mUseCache can change, through useCache().
    private class ImageLoaderParams {
        internal val mDefaultBitmap: Bitmap? = null
        internal var mUseCache = false
        internal val mDontAnimate = false
        internal val mStopAnimationOnClick = false
        internal val mShowPauseOverlay = false
    }

    fun url(url: String?): GBImageLoader {
        mFileUrl = url
        return this
    }

    fun displayInto(imageView: ImageView): GBImageLoader {
        mImageView = WeakReference(imageView)
        return this
    }

    fun useCache(): GBImageLoader {
        mImageLoaderParams.mUseCache = true
        return this
    }

    fun listener(imageFileListener: ImageFileListener): GBImageLoader {
        mImageFileListener = imageFileListener
        return this
    }

    companion object {

        /**
         * Used to initialize the object. Allows chaining of all the parameters for the image load.
         *
         * @return A GBImageLoader object ready to be configured
         */
        fun init(): GBImageLoader {
            // Returns a new instance each time. The listener is cleared after the first result, so
            // build a new loader for each load.
            return GBImageLoader()
        }
    }
}
