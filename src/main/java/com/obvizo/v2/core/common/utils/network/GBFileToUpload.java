package com.obvizo.v2.core.common.utils.network;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.obvizo.v2.GBApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file the user picked, to be uploaded with a form
 */
public class GBFileToUpload {
    private final Uri mUri;
    private final String mFileName;

    /** The file at the uri, named by its provider, else by the uri's last segment */
    public GBFileToUpload(Uri uri) {
        mUri = uri;
        String name = null;
        // Only content providers answer this query; other uris throw or give no row.
        try (Cursor c = GBApplication.getAppContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            // Not a content uri
        }
        // The last segment is null for a uri without a path.
        mFileName = name != null ? name : uri.getLastPathSegment();
    }

    public Uri getUri() {
        return mUri;
    }

    public String getFileName() {
        return mFileName;
    }

    /** The file's bytes */
    public byte[] readBytes() throws IOException {
        try (InputStream in = GBApplication.getAppContext().getContentResolver().openInputStream(mUri)) {
            // The whole file is held in memory.
            return in.readAllBytes();
        }
    }
}
