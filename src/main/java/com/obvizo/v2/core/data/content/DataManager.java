package com.obvizo.v2.core.data.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's data: fonts and images named by the settings
 */
public class DataManager {
    private static final String TAG = DataManager.class.getSimpleName();
    private static DataManager sInstance;

    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    private final Map<String, Bitmap> mSettingsBitmaps = new HashMap<>();

    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /** The font at the url, downloaded once; null (the default font) when none is set or it can't be had */
    public synchronized Typeface getTypeface(String fontUrl) {
        if (!Utils.isStringValid(fontUrl)) {
            return null;
        }
        if (!mTypefaces.containsKey(fontUrl)) {
            Typeface typeface = null;
            File file = new File(GBApplication.getAppContext().getCacheDir(), "font" + fontUrl.hashCode());
            try (InputStream in = new URL(fontUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
                typeface = Typeface.createFromFile(file);
            } catch (Exception e) {
                GBLog.e(TAG, "Font can't be loaded: " + fontUrl, e);
            }
            mTypefaces.put(fontUrl, typeface);
        }
        return mTypefaces.get(fontUrl);
    }

    /** The image at the url, downloaded once; null when none is set or it can't be had */
    public synchronized Bitmap getSettingsBitmap(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        if (!mSettingsBitmaps.containsKey(url)) {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                GBLog.e(TAG, "Image can't be loaded: " + url, e);
            }
            mSettingsBitmaps.put(url, bitmap);
        }
        return mSettingsBitmaps.get(url);
    }
}
