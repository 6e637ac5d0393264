package com.obvizo.v2.core.data.content;

/**
 * What DataManager hands back
 */
public interface IDataManager {

    /** Receives an image of an item's content once it is on the disk */
    interface ImageListener {
        void imageRetrieved(String id, String localFilePath);
    }
}
