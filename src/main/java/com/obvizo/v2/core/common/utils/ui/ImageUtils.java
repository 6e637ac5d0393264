package com.obvizo.v2.core.common.utils.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvizo.v2.GBApplication;

/**
 * Bitmap transformations
 */
public class ImageUtils {

    /** A copy of the bitmap with its corners rounded by the given radius in pixels */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps the corners transparent, whatever the source bitmap's config.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP is enough: the rounded rectangle covers exactly the bitmap, so nothing is ever
        // tiled.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /** A frame of the video, at most 512 (MINI_KIND) or 96 pixels wide and high; null when it can't be read */
    public static Bitmap createVideoThumbnail(Uri uri, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(GBApplication.getAppContext(), uri);
            Bitmap frame = retriever.getFrameAtTime();
            // MINI_KIND bounds the longer side at 512, any other kind at 96.
            int max = kind == MediaStore.Images.Thumbnails.MINI_KIND ? 512 : 96;
            // Only shrinks, never enlarges: a 1920x1080 frame with MINI_KIND scales by 512/1920,
            // about 0.267, to 512x288.
            float scale = frame == null ? 1 : Math.min(1f, (float) max / Math.max(frame.getWidth(), frame.getHeight()));
            return scale < 1 ? Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true) : frame;
        } catch (Exception e) {
            // Any failure to read the source gives null.
            return null;
        } finally {
            // release can throw as well; swallowing it keeps the returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
