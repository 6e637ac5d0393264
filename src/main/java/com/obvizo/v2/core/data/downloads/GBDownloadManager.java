/*
 * Runs at most one item download at a time: beginDownload records the item's id under the instance
 * lock and starts a thread that fetches the absolute download URL, writes the body to the item's
 * file, deletes that file on a non-2XX response or I/O error, and clears the id. A download that
 * is running or finished both count as downloaded.
 */
package com.obvizo.v2.core.data.downloads;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps podcast files for offline listening, in the app's "downloads" folder, one download at a time
 */
public class GBDownloadManager {
    private static final String TAG = GBDownloadManager.class.getSimpleName();
    private static GBDownloadManager sInstance;
    /**
     * Id of the item being fetched, null when idle; guarded by the instance's lock.
     */
    private String mDownloadingId;

    public static synchronized GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    /** The file of the item's download */
    public File getFile(GBItem sound) {
        // The path is <filesDir>/downloads/<id>, so an item with id 42 maps to downloads/42.
        return new File(new File(GBApplication.getAppContext().getFilesDir(), "downloads"), sound.getId());
    }

    public synchronized boolean isItemDownloadedOrDownloading(GBItem sound) {
        return sound.getId().equals(mDownloadingId) || getFile(sound).isFile();
    }

    public void deleteItemFromDownloadsDirectory(GBSound sound) {
        getFile(sound).delete();
    }

    /** Starts downloading the item's file; false when another download is running */
    public synchronized boolean beginDownload(final GBSound sound, String sectionId) {
        // A second call is refused while any download runs, even one for another item.
        if (mDownloadingId != null) {
            return false;
        }
        mDownloadingId = sound.getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().get(DataManager.instance().getItemsAbsoluteUrl(sound.getDownloadUrl()), null);
                File file = getFile(sound);
                file.getParentFile().mkdirs();
                // The file is opened before the status check, so a failed response leaves an empty
                // file until the catch deletes it.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!result.is2XX()) {
                        throw new IOException(result.getErrorMessage());
                    }
                    out.write(org.apache.commons.io.IOUtils.toByteArray(result.getDownloadStream()));
                } catch (IOException e) {
                    GBLog.w(TAG, "Download of " + sound.getId() + " failed: " + e.getMessage());
                    file.delete();
                }
                // Cleared under the same lock as beginDownload, so a new download can start only
                // after this one ends.
                synchronized (GBDownloadManager.this) {
                    mDownloadingId = null;
                }
            }
        }).start();
        return true;
    }
}
