package com.obvizo.v2.core.data.images.models

import android.graphics.Bitmap
import android.graphics.drawable.AnimatedImageDrawable

import com.obvizo.v2.core.data.images.views.AnimatedGifDrawable

/**
 * This class contains structured image data. It's composed of [GBImageDiskData] which contains infos associated with image cache on disk and parameters like [AnimatedGifDrawable] or [AnimatedImageDrawable].
 * There are getter and setter for each parameters.
 *
 */

class GBImageData : GBImageDiskData {

    /**
     * A non-null bitmap overwrites mImageWidth and mImageHeight with its own size. Setting null
     * keeps the last dimensions.
     */
    var mBitmap: Bitmap? = null
        set(value) {
            field = value
            if (value != null) {
                setImageDimensions(field!!.width, field!!.height)
            }
        }
    /**
     * Whichever of bitmap, GIF drawable or animated drawable was set last decides the stored image
     * dimensions.
     */
    var mAnimatedGifDrawable: AnimatedGifDrawable? = null
        set(value) {
            field = value
            if (value!= null) {
                setImageDimensions(field!!.intrinsicWidth, field!!.intrinsicHeight)
            }
        }
    var mAnimatedImageDrawable: AnimatedImageDrawable? = null
        set(value) {
            field = value
            if (value != null) {
                setImageDimensions(field!!.intrinsicWidth, field!!.intrinsicHeight)
            }
        }
    var mImageWidth = 0
    var mImageHeight = 0
    var mViewWidth = 0
    var mViewHeight = 0

    constructor() : super()
    constructor(imageDiskData: GBImageDiskData) : super(imageDiskData)

    private fun setImageDimensions(imageWidth: Int, imageHeight: Int) {
        mImageWidth = imageWidth
        mImageHeight = imageHeight
    }
    /**
     * View dimensions are stored apart from image dimensions, and the image setters never change
     * them.
     */
    fun setViewDimensions(viewWidth: Int, viewHeight: Int) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
    }

}
