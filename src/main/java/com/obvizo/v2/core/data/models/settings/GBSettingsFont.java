package com.obvizo.v2.core.data.models.settings;

/**
 * A font of the settings: colour, colour when selected, size (sp, 0 = unset) and font file url
 */
public class GBSettingsFont {
    private int mColor;
    private int mSelectedColor;
    private int mSize;
    private String mUrlFont;

    public GBSettingsFont(int color, int selectedColor, int size, String urlFont) {
        mColor = color;
        mSelectedColor = selectedColor;
        mSize = size;
        mUrlFont = urlFont;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public String getUrlFont() {
        return mUrlFont;
    }

    // Couponing

    public static Builder Builder() {
        return new Builder();
    }

    /** Builds a font: black, unset size, default typeface */
    public static class Builder {
        public GBSettingsFont build() {
            return new GBSettingsFont(android.graphics.Color.BLACK, android.graphics.Color.BLACK, 0, null);
        }
    }
}
