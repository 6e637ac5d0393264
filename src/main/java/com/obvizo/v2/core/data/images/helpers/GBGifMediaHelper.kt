package com.obvizo.v2.core.data.images.helpers

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.ImageResizer
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.images.helpers.gifdecoder.GifDecoder
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.views.AnimatedGifDrawable
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

/**
 * Decode results are held in fields and overwritten by each decode call.
 */
class GBGifMediaHelper(private var mImageView: GBImageView?) {
    private var mGifDrawable: AnimatedGifDrawable? = null
    private var mAnimatedDrawable: Drawable? = null
    private var mImageBitmap: Bitmap? = null
    private var mIsAnimated = true

    /**
     * Specifies if the media is animated.
     *
     * @param isAnimated tells if the media is animated.
     * @return a helper to chain calls.
     */
    fun isAnimated(isAnimated: Boolean): GBGifMediaHelper {
        mIsAnimated = isAnimated
        return this
    }

    /**
     * Specifies if an overlay is added during pause for animated media.
     *
     * @param enable tells this method has to be treated.
     * @return a helper to chain calls.
     */
    fun addOverlayOnAnimationPause(enable: Boolean): GBGifMediaHelper {
        if (enable) {
            mImageView?.addOverlayOnAnimationPause()
        }
        return this
    }

    /**
     * Has no effect; the value is ignored.
     *
     * @param enable ignored.
     * @return a helper to chain calls.
     */
    fun stopAnimationOnClick(enable: Boolean): GBGifMediaHelper {
        return this
    }

    /**
     * Decodes the media data provided in the ImageData object into a drawable or a bitmap depending
     * on the Android version or the type of media to handle.
     *
     * @param gbImageData the media data to decode.
     * @return the ImageData object with the decoded properties.
     */
    fun decodeImageData(gbImageData: GBImageData): GBImageData {
        // Without bytes, the data is returned unchanged.
        if (gbImageData.mImageByteArray != null) {
            if (!mIsAnimated) {
                if (decodeBitmap(gbImageData.mImageByteArray!!) != null) {
                    gbImageData.mBitmap = mImageBitmap
                }
            } else {
                // On API 28+, ImageDecoder is tried first. Data it cannot turn into an
                // AnimatedImageDrawable falls back to a sampled bitmap.
                if (Utils.hasPie_API28()) {
                    if (decodeDrawable(gbImageData.mImageByteArray!!) != null) {
                        // decodeDrawable returns non-null only for an AnimatedImageDrawable, so
                        // this cast holds.
                        gbImageData.mAnimatedImageDrawable = mAnimatedDrawable as AnimatedImageDrawable?
                    } else if (decodeBitmap(gbImageData.mImageByteArray!!) != null) {
                        gbImageData.mBitmap = mImageBitmap
                    }
                } else {
                    // Below API 28, animated data is always decoded frame by frame with
                    // GifDecoder, and no bitmap fallback is tried.
                    mGifDrawable = decodeGifDrawable(gbImageData.mImageByteArray!!)
                    gbImageData.mAnimatedGifDrawable = mGifDrawable
                }
            }
        }

        return gbImageData
    }

    private fun decodeDrawable(imageData: ByteArray): Drawable? {
        var tempFile: File? = null
        if (Utils.hasPie_API28()) {
            try {
                tempFile = File.createTempFile("temp", ".tmp", GBApplication.getAppContext().cacheDir)
            } catch (ignored: IOException) {}
        }

        tempFile?.let {
            try {
                // ImageDecoder reads from the File source, so the bytes are written to a temporary
                // file first.
                FileUtils.writeByteArrayToFile(it, imageData)
                val decodeSource = ImageDecoder.createSource(it)
                mAnimatedDrawable = ImageDecoder.decodeDrawable(decodeSource)
                if (mAnimatedDrawable is AnimatedImageDrawable) {
                    // The file is deleted here on success. Every other path reaches the delete at
                    // the end.
                    it.delete()
                    return mAnimatedDrawable
                }
            } catch (e: IOException) {
                // Fall through after catch
            }
        }

        tempFile?.delete()
        return null
    }

    private fun decodeGifDrawable(imageData: ByteArray): AnimatedGifDrawable? {
        mGifDrawable = AnimatedGifDrawable()
        val gifDecoder = GifDecoder(GifDecoderCallback())

        gifDecoder.read(imageData)
        // A positive loop count plays once; zero or less repeats.
        mGifDrawable?.isOneShot = gifDecoder.loopCount > 0
        mGifDrawable?.setVisible(true, true)

        for (i in 0 until gifDecoder.frameCount) {
            // advance() must come before nextFrame. Frame i is paired with getDelay(i).
            gifDecoder.advance()
            mGifDrawable?.addBitmapFrame(gifDecoder.nextFrame, gifDecoder.getDelay(i))
        }
        return mGifDrawable
    }

    private fun decodeBitmap(imageData: ByteArray): Bitmap? {
        // With no view there is no target size, so null is returned and mBitmap is left untouched.
        val requestWidth  = mImageView?.width ?: return null
        val requestHeight = mImageView?.height ?: return null

        mImageBitmap = ImageResizer.decodeSampledBitmapFromByteArray(imageData, requestWidth, requestHeight)
        return mImageBitmap
    }

    companion object {
        /**
         * Initialisation of the helper allowing to chain properties of the GBMediaHelper.
         *
         * @param imageView the view containing the media. If null a simple helper will be created.
         * @return the helper allowing to chain properties of the GBMediaHelper.
         */
        fun initMediaHelper(imageView: GBImageView?): GBGifMediaHelper {
            // A null view is accepted, but decodeBitmap then always returns null.
            return GBGifMediaHelper(imageView)
        }
    }
}
