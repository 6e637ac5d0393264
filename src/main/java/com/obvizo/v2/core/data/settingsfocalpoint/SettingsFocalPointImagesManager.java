package com.obvizo.v2.core.data.settingsfocalpoint;

import android.graphics.Bitmap;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * The images of the settings, cropped around their focal point to the size of the view showing them
 */
public class SettingsFocalPointImagesManager {
    private static SettingsFocalPointImagesManager sInstance;

    /**
     * The instance is made lazily. synchronized keeps it to one even with concurrent first calls.
     */
    public static synchronized SettingsFocalPointImagesManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsFocalPointImagesManager();
        }
        return sInstance;
    }

    /**
     * The image of the settings with the given id at width x height: scaled to cover that size, and cropped
     * so that its focal point (0..1 on each axis) stays as close to the centre as the image allows
     */
    public Bitmap getFocalPointBitmap(String imageId, int width, int height) {
        Bitmap source = DataManager.instance().getSettingsBitmap(
                DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsImagesUrl(imageId)));
        if (source == null || width <= 0 || height <= 0) {
            // With no bitmap, or a size that is not positive, the source comes back as it is,
            // uncropped.
            return source;
        }
        // Taking the larger ratio makes both sides cover the target. For example, 1000x500 into
        // 300x300 gives a scale of max(0.3, 0.6) = 0.6, so 600x300.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // Math.max guards against rounding below the target, which would make createBitmap fail.
        int scaledW = Math.max(width, Math.round(source.getWidth() * scale));
        int scaledH = Math.max(height, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledW, scaledH, true);
        // With focal x 0.9: 0.9*600 - 150 = 390, which is then clamped to 600 - 300 = 300.
        int x = Math.round(Settings.getGbsettingsImagesFocalpointX(imageId) * scaledW - width / 2f);
        int y = Math.round(Settings.getGbsettingsImagesFocalpointY(imageId) * scaledH - height / 2f);
        // The clamp keeps the crop inside the scaled bitmap, so the focal point is only centred as
        // far as the edges allow.
        x = Math.max(0, Math.min(x, scaledW - width));
        y = Math.max(0, Math.min(y, scaledH - height));
        return Bitmap.createBitmap(scaled, x, y, width, height);
    }
}
