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

    // Loyalty

    public static Builder Builder() {
        return new Builder();
    }

    /** A font of a colour (black unless set) and a font file (the system font unless set), of no set size */
    public static class Builder {
        /**
         * This is opaque black in ARGB.
         */
        private int mColor = 0xFF000000;
        private String mUrlFont;

        public void setDefaultColor(int color) {
            mColor = color;
        }

        public void setDefaultUrlFont(String urlFont) {
            mUrlFont = urlFont;
        }

        public GBSettingsFont build() {
            // The selected colour equals the normal one, so selection changes nothing. Size 0
            // means unset.
            return new GBSettingsFont(mColor, mColor, 0, mUrlFont);
        }
    }
}
