package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageRequestTag;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's data: the sections' items from the backend and their cache by id, the user's favourites,
 * images by url, and the fonts and images named by the settings
 */
public class DataManager {
    /**
     * The one instance, made on the first call to instance().
     */
    private static final String TAG = DataManager.class.getSimpleName();
    private static DataManager sInstance;

    /**
     * Keyed by font url. A null value records a font that couldn't be had, so it isn't downloaded
     * again.
     */
    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    /**
     * Keyed by url. A null value records a failed download or an undecodable image, so that url
     * isn't tried again.
     */
    private final Map<String, Bitmap> mSettingsBitmaps = new HashMap<>();
    /**
     * Items by id. A later item with the same id replaces the earlier one.
     */
    private final Map<String, GBItem> mItemsCache = new HashMap<>();
    /**
     * Stays null until getFavorites first reads the preferences, and keeps the order items were
     * added in. Keyed by GBItem, so lookups depend on GBItem's equals and hashCode.
     */
    private Map<GBItem, String> mFavorites;
    /**
     * Runs section loads and photo downloads off the main thread. The cached pool reuses idle
     * threads and makes new ones when all are busy.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Results go back to the listeners on the main thread through this handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Receives the items of a section, on the main thread */
    public interface OnSectionItemsListener {
        void onSectionItemsLoaded(String sectionId, List<GBItem> items);

        void onSectionItemsFailed(String sectionId, String errorMessage);
    }

    /** Receives an image loaded by url, on the main thread */
    public interface OnLoadItemImageBitmapListener {
        void onImageLoaded(String url, Bitmap bitmap);

        void onImageLoadFailed(String url);
    }

    /**
     * Synchronized so that two threads can't each create an instance.
     */
    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * Decoded anew on each call; nothing is cached.
     */
    public Bitmap getBitmapFromResources(int resId) {
        return BitmapFactory.decodeResource(GBApplication.getAppResources(), resId);
    }

    /** A drawable of the resources, vector drawables included */
    public static Drawable getVectorDrawableFromResource(int resId) {
        return AppCompatResources.getDrawable(GBApplication.getAppContext(), resId);
    }

    /** The font at the url, downloaded once; null (the default font) when none is set or it can't be had */
    public synchronized Typeface getTypeface(String fontUrl) {
        // An invalid url gives null and leaves the cache untouched.
        if (!Utils.isStringValid(fontUrl)) {
            return null;
        }
        // containsKey rather than get, because a failed font is stored as null.
        if (!mTypefaces.containsKey(fontUrl)) {
            Typeface typeface = null;
            // The name depends only on the url's hashCode, so a negative hash gives a name like
            // "font-123".
            File file = new File(GBApplication.getAppContext().getCacheDir(), "font" + fontUrl.hashCode());
            // The download runs with this instance's lock held. Every other synchronized method
            // waits until it ends.
            InputStream in = download(fontUrl);
            try (OutputStream out = new FileOutputStream(file)) {
                if (in != null) {
                    in.transferTo(out);
                    typeface = Typeface.createFromFile(file);
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Font can't be loaded: " + fontUrl, e);
            }
            // Stored even when null, so a failed url isn't fetched again while the process lives.
            mTypefaces.put(fontUrl, typeface);
        }
        return mTypefaces.get(fontUrl);
    }

    /** The body at the url, through GBNetworkManager; null when it can't be had */
    private static InputStream download(String url) {
        HttpResult result = GBNetworkManager.instance().get(url, null);
        // Any answer outside 2xx counts as no body.
        if (!result.is2XX()) {
            GBLog.e(TAG, "Can't load " + url + ": " + result.getErrorMessage());
            return null;
        }
        return result.getDownloadStream();
    }

    /** The image at the url, downloaded once; null when none is set or it can't be had */
    public synchronized Bitmap getSettingsBitmap(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        // Checked with containsKey, so a url stored as null isn't downloaded again. decodeStream
        // also gives null for data that isn't an image.
        if (!mSettingsBitmaps.containsKey(url)) {
            InputStream in = download(url);
            mSettingsBitmaps.put(url, in == null ? null : BitmapFactory.decodeStream(in));
        }
        return mSettingsBitmaps.get(url);
    }

    // ===================================================================
    // Items of the sections

    /** The url made absolute: a relative url is taken from the backend address */
    public String getItemsAbsoluteUrl(String url) {
        // Null, invalid and already absolute urls (with "://") are returned as given.
        if (!Utils.isStringValid(url) || url.contains("://")) {
            return url;
        }
        String base = GBApplication.getAppBaseUrl();
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }

    /** Fetches the items at the section's content url, keeps them in the cache and hands them to the listener */
    public void loadSectionItems(final String sectionId, final OnSectionItemsListener listener) {
        // The url is resolved on the calling thread; the network call and parsing run on the
        // executor.
        final String url = getItemsAbsoluteUrl(Settings.getGbsettingsSectionsContenturl(sectionId));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Items parsed before a failing entry stay in this list, but they aren't cached
                // and the listener gets only the error.
                final List<GBItem> items = new ArrayList<>();
                String error = null;
                if (!Utils.isStringValid(url)) {
                    error = "The section " + sectionId + " has no content url";
                } else {
                    HttpResult result = GBNetworkManager.instance().get(url, null);
                    try {
                        if (!result.is2XX()) {
                            error = result.getErrorMessage();
                        } else {
                            // The body must be an object with an "items" array. Anything else ends
                            // up in the catch as an error.
                            JSONArray array = new JSONObject(result.getBodyAsString()).getJSONArray("items");
                            for (int i = 0; i < array.length(); i++) {
                                items.add(GBItem.fromJson(array.getJSONObject(i)));
                            }
                            // Only a fully parsed list reaches the cache.
                            saveItemsIntoCache(items);
                        }
                    } catch (Exception e) {
                        error = "Bad content at " + url + ": " + e.getMessage();
                    }
                }
                if (error != null) {
                    GBLog.e(TAG, error);
                }
                final String errorMessage = error;
                // Each call ends in exactly one of the two callbacks, always on the main thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMessage == null) {
                            listener.onSectionItemsLoaded(sectionId, items);
                        } else {
                            listener.onSectionItemsFailed(sectionId, errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Items whose id is already cached replace the cached ones.
     */
    public synchronized void saveItemsIntoCache(List<? extends GBItem> items) {
        for (GBItem item : items) {
            mItemsCache.put(item.getId(), item);
        }
    }

    public synchronized GBItem getItemFromCacheForDetails(String id) {
        return mItemsCache.get(id);
    }

    /** The cached items with the given ids, in their order; ids not in the cache are left out */
    public synchronized List<GBItem> getItemsFromCacheForDetails(List<String> ids) {
        List<GBItem> items = new ArrayList<>();
        for (String id : ids) {
            // Ids unknown to the cache are skipped rather than added as null.
            if (mItemsCache.containsKey(id)) {
                items.add(mItemsCache.get(id));
            }
        }
        return items;
    }

    // ===================================================================
    // Favourites, kept across runs

    private SharedPreferences favoritesPreferences() {
        // The file name starts with GBApplication.getSandboxDirPrefix(), so a different prefix
        // reads a different set of favourites.
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "favorites", Context.MODE_PRIVATE);
    }

    /** The favourite items, in the order they were added, each with its section; those read back are put into the cache */
    public synchronized Map<GBItem, String> getFavorites() {
        // The preferences are read only once. Later calls return the same map, and the add and
        // delete methods change it in place.
        if (mFavorites == null) {
            mFavorites = new LinkedHashMap<>();
            try {
                // Nothing saved reads as an empty array.
                JSONArray saved = new JSONArray(favoritesPreferences().getString("favorites", "[]"));
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject favorite = saved.getJSONObject(i);
                    GBItem item = GBItem.fromJson(favorite.getJSONObject("item"));
                    // A repeated item takes the later section but keeps its first place in the
                    // order.
                    mFavorites.put(item, favorite.getString("sectionId"));
                    // putIfAbsent leaves an item already cached from a section load in place of
                    // the saved copy.
                    mItemsCache.putIfAbsent(item.getId(), item);
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Favourites can't be read", e);
            }
        }
        // The map itself is returned, not a copy. Changes made to it directly are written only
        // when addFavorite or deleteFavorite next saves.
        return mFavorites;
    }

    public synchronized boolean isFavorite(GBItem item) {
        return getFavorites().containsKey(item);
    }

    public synchronized void addFavorite(GBItem item, String sectionId) {
        // Adding an item that is already a favourite changes its section, not its place.
        getFavorites().put(item, sectionId);
        saveFavorites();
    }

    public synchronized void deleteFavorite(GBItem item) {
        getFavorites().remove(item);
        saveFavorites();
    }

    /**
     * Called with the lock held by addFavorite and deleteFavorite, after getFavorites has set
     * mFavorites.
     */
    private void saveFavorites() {
        JSONArray saved = new JSONArray();
        try {
            for (Map.Entry<GBItem, String> favorite : mFavorites.entrySet()) {
                saved.put(new JSONObject().put("item", favorite.getKey().toJson()).put("sectionId", favorite.getValue()));
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Favourites can't be saved", e);
        }
        // apply writes to disk asynchronously. The in-memory map is already current.
        favoritesPreferences().edit().putString("favorites", saved.toString()).apply();
    }

    // ===================================================================
    // Images by url: GBImageLoader's cache, download and GIF decoding, for any ImageView

    /** Shows the image at the url in the view, the placeholder while it loads or when there is none */
    public void loadItemImage(String url, ImageView imageView, Bitmap placeholder) {
        GBImageLoader.Companion.init().url(getItemsAbsoluteUrl(url)).displayInto(imageView).useCache().loadImage();
        // An invalid url, or a GBImageRequestTag still on the view after loadImage, puts the
        // placeholder in the view.
        if (!Utils.isStringValid(url) || imageView.getTag() instanceof GBImageRequestTag) {
            imageView.setImageBitmap(placeholder);
        }
    }

    /** Loads the image at the url as a bitmap */
    public void loadItemImageBitmap(final String url, final OnLoadItemImageBitmapListener listener) {
        GBImageLoader.Companion.init().url(getItemsAbsoluteUrl(url)).useCache().listener(new ImageFileListener() {
            @Override
            public void onImageFileLoadStarted() {
            }

            @Override
            public void onImageFileLoadSuccess(GBImageResponse response) {
                // A response with no image data or no bitmap counts as a failure.
                Bitmap bitmap = response.getImageData() != null ? response.getImageData().getMBitmap() : null;
                if (bitmap != null) {
                    listener.onImageLoaded(url, bitmap);
                } else {
                    listener.onImageLoadFailed(url);
                }
            }

            @Override
            public void onImageFileLoadFailed(GBImageResponse response) {
                listener.onImageLoadFailed(url);
            }
        }).loadImage();
    }

    /**
     * Shows the image at the url in the view as the 3-argument loadItemImage does; with fadeIn the view fades in when
     * the image arrives, without useCache the image is not kept on disk, with blur it is shown blurred; the listener
     * (may be null) hears whether the image came
     */
    public void loadItemImage(String url, final ImageView imageView, Bitmap placeholder, final boolean fadeIn, boolean useCache, final boolean blur) {
        loadItemImage(url, imageView, placeholder, fadeIn, useCache, blur, null);
    }

    /** Hears whether an image came */
    public interface OnLoadItemImageListener {
        void onImageLoadedSuccess();

        void onImageLoadedFailed();
    }

    /** As the 6-argument loadItemImage, then tells the listener (may be null) whether the image came */
    public void loadItemImage(String url, final ImageView imageView, Bitmap placeholder, final boolean fadeIn, boolean useCache, final boolean blur,
                              final OnLoadItemImageListener listener) {
        // Unlike the 3-argument form, the cache is added below only when useCache is set.
        GBImageLoader loader = GBImageLoader.Companion.init().url(getItemsAbsoluteUrl(url)).displayInto(imageView).listener(new ImageFileListener() {
            @Override
            public void onImageFileLoadStarted() {
            }

            @Override
            public void onImageFileLoadSuccess(GBImageResponse response) {
                Bitmap bitmap = response.getImageData() != null ? response.getImageData().getMBitmap() : null;
                // With blur, a blurred copy of the loaded bitmap replaces what the loader
                // displayed.
                if (blur && bitmap != null) {
                    imageView.setImageBitmap(blur(bitmap));
                }
                if (fadeIn) {
                    // Each successful load restarts the fade from fully transparent.
                    imageView.setAlpha(0f);
                    imageView.animate().alpha(1f);
                }
                if (listener != null) {
                    listener.onImageLoadedSuccess();
                }
            }

            @Override
            public void onImageFileLoadFailed(GBImageResponse response) {
                if (listener != null) {
                    listener.onImageLoadedFailed();
                }
            }
        });
        if (useCache) {
            loader.useCache();
        }
        loader.loadImage();
        // Checked after loadImage, as in the 3-argument form.
        if (!Utils.isStringValid(url) || imageView.getTag() instanceof GBImageRequestTag) {
            imageView.setImageBitmap(placeholder);
        }
    }

    /** The bitmap blurred: scaled down 8 times then back up, with filtering */
    private static Bitmap blur(Bitmap bitmap) {
        // Each side is divided by 8 and kept at least 1 pixel. A 100×5 image becomes 12×1, then is
        // scaled back to 100×5.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** The image of the settings at the url as a drawable; null when none is set or it can't be had */
    public Drawable getSettingsDrawable(String url) {
        Bitmap bitmap = getSettingsBitmap(url);
        // Each call gives a new drawable around the bitmap cached for the url.
        return bitmap == null ? null : new BitmapDrawable(GBApplication.getAppResources(), bitmap);
    }

    // ===================================================================
    // Widgets of articles, photos and videos

    /** Shows the image at the url in the view, from the cache, fading it in when it arrives with fadeIn */
    public void loadItemImage(String url, ImageView imageView, Bitmap placeholder, boolean fadeIn) {
        // Cache on, no blur, no listener.
        loadItemImage(url, imageView, placeholder, fadeIn, true, false);
    }

    // Detail pages of events and places: their HTML templates and their photos as local files

    /** The text of a raw resource */
    public String getStringFromResources(int rawId) {
        try (InputStream in = GBApplication.getAppResources().openRawResource(rawId)) {
            // Read as UTF-8. A read failure gives an empty string.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            GBLog.e(TAG, "Raw resource can't be read: " + rawId, e);
            return "";
        }
    }

    /** Downloads the photo of an item once to a file, off the main thread, and gives its path to the listener on it */
    public void getItemPhoto(final String id, final String url, final IDataManager.ImageListener listener, int width, int priority) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The name comes from the url's hashCode, so a url already saved is served from
                // the file with no network call.
                final File file = new File(GBApplication.getAppContext().getCacheDir(), "photo" + url.hashCode());
                if (!file.exists()) {
                    InputStream in = download(getItemsAbsoluteUrl(url));
                    try (OutputStream out = new FileOutputStream(file)) {
                        // A missing body takes the same path as a write error, and the partial
                        // file is deleted.
                        if (in == null) {
                            throw new IOException("no photo");
                        }
                        in.transferTo(out);
                    } catch (Exception e) {
                        GBLog.e(TAG, "Photo can't be loaded: " + url, e);
                        file.delete();
                        // On failure the listener is never called.
                        return;
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageRetrieved(id, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    // Bookmarks

    /** The favourites with the given ids, in their order */
    public synchronized List<GBItem> getFavoritesFromCacheForDetails(ArrayList<String> ids) {
        List<GBItem> items = new ArrayList<>();
        for (String id : ids) {
            // Every favourite is scanned for each id. An id matching no favourite adds nothing.
            for (GBItem favorite : getFavorites().keySet()) {
                if (favorite.getId().equals(id)) {
                    items.add(favorite);
                }
            }
        }
        return items;
    }

    // Live radio

    /** The part (left, top, right, bottom: fractions of its size) of the image of the settings at the url, blurred; null when none */
    public Drawable getSettingsDrawableWithBlur(Context context, String url, int radius, double left, double top, double right, double bottom) {
        Bitmap bitmap = getSettingsBitmap(url);
        if (bitmap == null) {
            return null;
        }
        // Fractions become truncated pixel offsets: left 0.25 of an image 200 wide gives x 50.
        int x = (int) (left * bitmap.getWidth()), y = (int) (top * bitmap.getHeight());
        // Width and height are kept at least 1 pixel, so equal left and right give a width of 1,
        // not 0.
        bitmap = Bitmap.createBitmap(bitmap, x, y, Math.max(1, (int) (right * bitmap.getWidth()) - x), Math.max(1, (int) (bottom * bitmap.getHeight()) - y));
        // Blurred by the same 8-times scaling as the item images.
        return new BitmapDrawable(context.getResources(), blur(bitmap));
    }
}
