/*
 * Tests of DataManager against the stub backend. Section items are loaded into typed models and
 * kept in a cache that detail screens query by id. Images are loaded into views through a
 * placeholder, a memory cache and a pre-Android 9 GIF decoder, and failures are reported on the
 * main thread. GBImageCache is also checked directly for eviction by size. setUp starts the stub
 * server before each test and keeps its base URL for building absolute image URLs.
 */
package com.obvizo.v2.core.data.content;

import static com.obvizo.v2.TestUtils.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.backend.StubBackendServer;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.images.cache.GBImageCache;
import com.obvizo.v2.core.data.images.models.GBImageData;
import com.obvizo.v2.core.data.images.views.AnimatedGifDrawable;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private String mBaseUrl;

    @Before
    public void setUp() throws Exception {
        mBaseUrl = StubBackendServer.ensureStarted();
    }

    @Test
    public void sectionItemsComeFromTheBackendIntoModelsAndCache() throws Exception {
        // AtomicReferences let the anonymous listener store results that the await lambdas then
        // read.
        final AtomicReference<List<GBItem>> items = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        DataManager.OnSectionItemsListener listener = new DataManager.OnSectionItemsListener() {
            public void onSectionItemsLoaded(String sectionId, List<GBItem> loaded) { items.set(loaded); }
            public void onSectionItemsFailed(String sectionId, String message) { error.set(message); }
        };
        DataManager.instance().loadSectionItems("news", listener);
        await(() -> items.get() != null);
        assertEquals(3, items.get().size());
        assertTrue(items.get().get(0) instanceof GBArticle);
        assertEquals("Winter concert", items.get().get(2).getTitle());
        // Loading the section also fills the detail cache, so the event "e1" can be fetched by id
        // without another request.
        assertTrue(DataManager.instance().getItemFromCacheForDetails("e1") instanceof GBEvent);
        // Unknown ids such as "zz" are left out and the rest keep the order asked for, giving a2
        // then e1.
        assertEquals(Arrays.asList("a2", "e1"), Arrays.asList(DataManager.instance().getItemsFromCacheForDetails(
                Arrays.asList("a2", "zz", "e1")).stream().map(GBItem::getId).toArray()));

        // A section without content is reported, not thrown
        DataManager.instance().loadSectionItems("contact", listener);
        await(() -> error.get() != null);
    }

    @Test
    public void imagesLoadIntoImageViewsFromCacheAndGifsAnimate() throws Exception {
        Bitmap placeholder = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A url no other load has cached yet
        String url = "/images/article1.png?load=" + System.nanoTime();
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        DataManager.instance().loadItemImage(url, first, placeholder);
        // The placeholder is set at once, before the download; the wait then sees the loaded
        // image, 120 pixels wide, replace it.
        assertSame(placeholder, ((BitmapDrawable) first.getDrawable()).getBitmap());
        await(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 120);

        // Second load: from the memory cache, at once
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        // The base URL plus the same relative path hits the same cache entry, so the second view
        // shows the identical Bitmap object without waiting.
        DataManager.instance().loadItemImage(mBaseUrl + url, second, placeholder);
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());

        // A GIF before Android 9 (Robolectric's ImageDecoder gives no animated drawable): its frames, playing
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to API 27 to take the pre-Pie GIF path, and the finally block puts
        // back the real value so that later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            GBImageView gif = new GBImageView(RuntimeEnvironment.getApplication());
            DataManager.instance().loadItemImage("/images/spinner.gif", gif, null);
            await(() -> gif.getDrawable() instanceof AnimatedGifDrawable);
            AnimatedGifDrawable animation = (AnimatedGifDrawable) gif.getDrawable();
            assertEquals(2, animation.getNumberOfFrames());
            // Pixel (5, 5) is opaque red in frame 0 and opaque blue in frame 1, showing that each
            // frame was decoded separately.
            assertEquals(0xFFFF0000, ((BitmapDrawable) animation.getFrame(0)).getBitmap().getPixel(5, 5));
            assertEquals(0xFF0000FF, ((BitmapDrawable) animation.getFrame(1)).getBitmap().getPixel(5, 5));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // A missing image: the placeholder stays and the failure is reported on the main thread
        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        DataManager.instance().loadItemImage("/images/missing.png", missing, placeholder);
        final AtomicReference<Boolean> failedOnMain = new AtomicReference<>();
        // The failure listener records whether it ran on the main looper; the wait ends once it
        // has run at all, and the next assert checks the thread.
        DataManager.instance().loadItemImageBitmap("/images/missing.png", new DataManager.OnLoadItemImageBitmapListener() {
            public void onImageLoaded(String url, Bitmap bitmap) { }
            public void onImageLoadFailed(String url) { failedOnMain.set(Looper.myLooper() == Looper.getMainLooper()); }
        });
        await(() -> failedOnMain.get() != null);
        assertTrue(failedOnMain.get());
        assertSame(placeholder, ((BitmapDrawable) missing.getDrawable()).getBitmap());

        // The memory cache holds kilobytes, not images: of two 4 MB images, its default 5 MB keep the last
        GBImageCache cache = new GBImageCache(new GBImageCache.ImageCacheParams());
        for (String name : new String[] {"first", "second"}) {
            GBImageData image = new GBImageData();
            image.setMBitmap(Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
            cache.addImageDataToCache(name, image);
        }
        assertNull(cache.getImageDataFromCache("first"));
        assertNotNull(cache.getImageDataFromCache("second"));
    }
}
