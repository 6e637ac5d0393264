package com.obvizo.v2.core.data.models.settings;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

/**
 * A two-colour gradient of the settings
 */
public class GBSettingsGradient {
    private final boolean mEnabled;
    private final int mStartColor, mEndColor;

    public GBSettingsGradient(boolean enabled, int startColor, int endColor) {
        mEnabled = enabled;
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public GradientDrawable generateDrawable() {
        // The start colour is at the top and the end colour at the bottom. mEnabled is not read
        // here.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mStartColor, mEndColor});
    }

    /** The gradient from top to bottom over a height, as a shader for text */
    public Shader getLinearGradient(int width, int height) {
        // The gradient runs vertically from y 0 to height. CLAMP repeats the end colours beyond
        // that range.
        return new LinearGradient(0, 0, 0, height, mStartColor, mEndColor, Shader.TileMode.CLAMP);
    }
}
