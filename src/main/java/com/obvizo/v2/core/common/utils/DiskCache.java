/*
 * Keeps serialized objects and compressed bitmaps as files in one folder of the app's cache
 * directory, each file named from its key. Every read and write maps the key through file(), so an
 * object and a bitmap saved under the same key share one file and overwrite each other. Read and
 * write errors are logged and give null or no file, not an exception.
 */
package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.GBApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A store of objects and bitmaps by key, in a folder of the app's cache
 */
public class DiskCache {
    private static final String TAG = DiskCache.class.getSimpleName();
    private final File mDir;

    public DiskCache(String dirName) {
        mDir = new File(GBApplication.getAppContext().getCacheDir(), dirName);
        // Created up front so the save methods' FileOutputStreams find their folder; an existing
        // folder is left as it is.
        mDir.mkdirs();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            // %040x pads the digest to SHA-1's 40 hex digits, so any key gives a valid file name
            // of fixed length.
            return new File(mDir, String.format("%040x", new BigInteger(1, digest)));
        } catch (Exception e) {
            // Fallback when SHA-1 can't be used: the key's hashCode, under which two keys can
            // share a file.
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }

    /** The object saved under the key, or null */
    public Object getObject(String key) {
        File f = file(key);
        if (key == null || !f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            GBLog.e(TAG, "Can't read " + key, e);
            return null;
        }
    }

    public void saveObject(Object object, String key) {
        // Objects that are not Serializable are skipped without a log.
        if (key == null || !(object instanceof Serializable)) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            GBLog.e(TAG, "Can't save " + key, e);
        }
    }

    /** The bitmap saved at the path, sampled down to about the given size (0: full size), or null */
    public Bitmap getBitmap(String path, int width, int height) {
        File f = file(path);
        if (path == null || !f.exists()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return BitmapFactory.decodeFile(f.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight; e.g. 4000x3000 asked at
        // 1000x700 gives sample size 4, decoding 1000x750.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), options);
        options.inSampleSize = ImageResizer.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getPath(), options);
    }

    public void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file(path))) {
            // Quality 90 applies to lossy formats such as JPEG; PNG ignores it.
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            GBLog.e(TAG, "Can't save " + path, e);
        }
    }
}
