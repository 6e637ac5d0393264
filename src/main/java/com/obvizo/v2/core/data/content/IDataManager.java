package com.obvizo.v2.core.data.content;

/**
 * Callbacks of DataManager's loads
 */
public interface IDataManager {

    /** A photo of an item, saved to a local file */
    interface ImageListener {
        /**
         * Called on the main thread with the id given to getItemPhoto and the absolute path of the
         * saved file.
         */
        void imageRetrieved(String imageId, String localPath);
    }
}
