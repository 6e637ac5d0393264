package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import android.view.View;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A TextView styled by a font of the settings
 */
public class GBTextView extends AppCompatTextView {

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the font's colour, its size when set and its typeface when it has a url */
    public void setGBSettingsFont(GBSettingsFont font) {
        if (font == null) {
            return;
        }
        setTextColor(font.getColor());
        // A size of 0 or less keeps the current size; the size is in sp.
        if (font.getSize() > 0) {
            setTextSize(font.getSize());
        }
        // The typeface changes only when the font has a url.
        if (Utils.isStringValid(font.getUrlFont())) {
            setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
        }
    }

    /** Paints the text with the gradient, from its top to its bottom */
    public void setGBSettingsGradient(final GBSettingsGradient gradient) {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // The shader is sized to the laid-out width and height, so it is rebuilt on each
                // layout change; it paints nothing before the first layout.
                getPaint().setShader(gradient.getLinearGradient(r - l, b - t));
            }
        });
    }
}
