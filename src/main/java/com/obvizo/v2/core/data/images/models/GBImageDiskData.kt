package com.obvizo.v2.core.data.images.models

import java.io.Serializable

/**
 * This class contains data necessary to put downloaded data on disk. It's created from [FileFormat] to define if downloaded images is in BASE64 format or not.
 */


open class GBImageDiskData: Serializable {
    enum class FileFormat {
        PNG, JPEG, GIF, BASE64
    }

    var mFileFormat: FileFormat? = null
    var mBase64Data: String? = null
    var mBitmapPath: String? = null //bitmap path after caching
    var mImageByteArray: ByteArray? = null

    constructor()
    /**
     * A null source gives an empty instance. The byte array reference is shared with the source,
     * not copied.
     */
    protected constructor(data: GBImageDiskData?) {
        if (data != null) {
            mBase64Data = data.mBase64Data
            mFileFormat = data.mFileFormat
            mBitmapPath = data.mBitmapPath
            mImageByteArray = data.mImageByteArray
        }
    }

    companion object {
        /**
         * A fixed value keeps serialized instances readable while the fields stay compatible.
         */
        private const val serialVersionUID = -2152461237347911562L
    }
}
