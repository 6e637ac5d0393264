package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.media.ExifInterface;
import android.net.Uri;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import android.graphics.drawable.ColorDrawable;

import java.io.InputStream;

/**
 * Colours, sizes and backgrounds
 */
public class UiUtils {

    /** The colour with its alpha multiplied by the opacity (0..1) */
    public static int addOpacity(int color, float opacity) {
        // Alpha is scaled, not replaced: alpha 200 at opacity 0.5 gives 100.
        return Color.argb(Math.round(Color.alpha(color) * opacity), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int convertDpToPixel(float dp) {
        // Rounds to the nearest pixel: 1.5dp at density 3 is 4.5, rounded to 5.
        return Math.round(dp * GBApplication.getAppResources().getDisplayMetrics().density);
    }

    public static Point getScreenDimensions(Context context) {
        // Width and height follow the current orientation.
        return new Point(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    public static int getScreenWidth(Context context) {
        return getScreenDimensions(context).x;
    }

    public static GradientDrawable createOvalBackground(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    /** The effect of the settings over an image, drawn as the container's background: 1 a dark veil, 2 a dark gradient upwards */
    public static void generateEffectImageOverlay(int effect, ViewGroup container) {
        if (effect == 1) {
            // Alpha 100 of 255: black at about 39%.
            container.setBackgroundColor(Color.argb(100, 0, 0, 0));
        } else if (effect == 2) {
            // Black at alpha 160 at the bottom fading to transparent at the top.
            container.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.argb(160, 0, 0, 0), Color.TRANSPARENT}));
        } else {
            // Any other effect clears an overlay an earlier call left.
            container.setBackground(null);
        }
    }

    /** The bitmap with every pixel painted in the colour, its alpha kept; null for no bitmap */
    public static Bitmap createColoredBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN takes the colour and keeps each pixel's alpha, so transparent pixels stay
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * The background of a button in the given style: filled with the colour (or the gradient when it is enabled),
     * or for LIGHT styles an outline in the colour. With a pressed state, the pressed button is darker.
     */
    public static Drawable createStyledBackground(Context context, int color, GBSettingsGradient gradient,
                                                  boolean withPressedState, SettingsConstants.ButtonStyle style) {
        Drawable normal = generateShape(context, color, gradient, style);
        if (!withPressedState) {
            return normal;
        }
        StateListDrawable states = new StateListDrawable();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // HSV value cut by 20%: 1.0 becomes 0.8; black stays black.
        hsv[2] *= 0.8f;
        states.addState(new int[]{android.R.attr.state_pressed},
                generateShape(context, Color.HSVToColor(Color.alpha(color), hsv), null, style));
        // The catch-all empty state must come last: StateListDrawable uses the first state that
        // matches, and this one matches all.
        states.addState(new int[]{}, normal);
        return states;
    }

    /** The background of a button of the settings, in the app's button style */
    public static Drawable createStyledBackground(Context context, GBSettingsButton button) {
        return createStyledBackground(context, button.getBackgroundColor(), button.getBackgroundGradient(), true, Settings.getGbsettingsButtonstyle());
    }

    private static Drawable generateShape(Context context, int color, GBSettingsGradient gradient, SettingsConstants.ButtonStyle style) {
        // An enabled gradient supplies the fill; otherwise a fresh shape.
        GradientDrawable shape = gradient != null && gradient.isEnabled() ? gradient.generateDrawable() : new GradientDrawable();
        float density = context.getResources().getDisplayMetrics().density;
        if (style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT) {
            // GradientDrawable clamps the radius to half the shorter side, so 100dp gives fully
            // round ends.
            shape.setCornerRadius(100 * density);
        } else if (style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL) {
            shape.setCornerRadius(8 * density);
        }
        // Other styles keep square corners. LIGHT styles get a transparent fill and a 2dp outline
        // in the colour, which replaces an enabled gradient.
        if (style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT) {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(Math.round(2 * density), color);
        } else if (gradient == null || !gradient.isEnabled()) {
            shape.setColor(color);
        }
        return shape;
    }

    // ===================================================================
    // Twitter

    /** The follow button's background: a rounded outline in the colour */
    public static Drawable createFollowButtonBackground(Context context, int color) {
        return generateShape(context, color, null, SettingsConstants.ButtonStyle.ROUNDED_LIGHT);
    }

    /** The bitmap's shape filled with the texture, repeated, or with the colour when there is no texture */
    public static Bitmap createTexturedOrColoredBitmap(Bitmap bitmap, Bitmap texture, int color) {
        // A null bitmap gives null through createColoredBitmap.
        if (bitmap == null || texture == null) {
            return createColoredBitmap(bitmap, color);
        }
        // A mutable copy to draw into, with the bitmap's size and alpha.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // REPEAT tiles a smaller texture from the top-left corner.
        paint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // SRC_IN: the texture shows only where the bitmap is opaque, weighted by its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        new Canvas(output).drawPaint(paint);
        return output;
    }

    /** The drawable drawn on a bitmap of its own size (1 pixel at least); null for no drawable */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size, which report -1, get a 1x1 bitmap, since createBitmap
        // rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // Forms

    public static int convertDpToPixel(float dp, Context context) {
        // The same rounding as convertDpToPixel(float), with the given context's density.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The picked photo turned upright as its EXIF orientation says */
    public static Bitmap imageFileRotationFix(Uri uri, Bitmap bitmap) {
        int degrees = 0;
        // Read from a stream of its own: the decoded bitmap carries no EXIF.
        try (InputStream in = GBApplication.getAppContext().getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations count; mirrored orientations give 0 and leave the
            // bitmap as it is.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            // An unreadable orientation is logged and the photo is taken as upright.
            GBLog.e("UiUtils", "No EXIF orientation for " + uri, e);
        }
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtered rotation; at 90 and 270 degrees width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The gradient when it is enabled, else the plain colour */
    public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color) {
        return gradient != null && gradient.isEnabled() ? gradient.generateDrawable() : new ColorDrawable(color);
    }

    public static int getDarkenColor(int color) {
        return scaleBrightness(color, 0.8f);
    }

    public static int getLightenColor(int color) {
        return scaleBrightness(color, 1.25f);
    }

    private static int scaleBrightness(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Black has no brightness to scale, so lightening it gives 0.2. Results are capped at 1:
        // 0.9 lightened is 1.125, kept at 1.
        hsv[2] = hsv[2] == 0 && factor > 1 ? 0.2f : Math.min(1, hsv[2] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** An empty shape with the corners of the button style */
    public static GradientDrawable generateShape(Context context, SettingsConstants.ButtonStyle style) {
        // The cast holds because generateShape with no gradient always builds a GradientDrawable;
        // with a transparent colour a LIGHT style draws a transparent outline.
        return (GradientDrawable) generateShape(context, Color.TRANSPARENT, null, style);
    }

    // ===================================================================
    // Couponing

    /** A square button's background in the colour, darker when pressed; outlined, only its border is drawn */
    public static Drawable createButtonBackgroundWithPressedState(int color, boolean outlined) {
        // SQUARE styles have no corner radius.
        return createStyledBackground(GBApplication.getAppContext(), color, null, true,
                outlined ? SettingsConstants.ButtonStyle.SQUARE_LIGHT : SettingsConstants.ButtonStyle.SQUARE_NORMAL);
    }

    // Widgets: navigation, search, social, newsletter, separator

    /** The effect over an image in the gradient of the settings, at the opacity (0..1) */
    public static void generateEffectImageOverlay(int effect, android.widget.FrameLayout container, android.widget.ImageView image, float opacity, GBSettingsGradient gradient) {
        container.setBackground(gradient.generateDrawable());
        // setAlpha fades the container and all its children, not only the background.
        container.setAlpha(opacity);
    }

    /** The effect over an image (see generateEffectImageOverlay(int, ViewGroup)), the veil at the opacity (0..1); inverted, the gradient darkens the top */
    public static void generateEffectImageOverlay(int effect, android.widget.FrameLayout container, boolean inverted, float opacity) {
        // The base call sets or clears the background first; the branches below only replace it.
        generateEffectImageOverlay(effect, container);
        if (effect == 1) {
            // Opacity 0.5 gives alpha 128, 127.5 rounded.
            container.setBackgroundColor(Color.argb(Math.round(255 * opacity), 0, 0, 0));
        } else if (effect == 2 && inverted) {
            // Inverted: dark at the top, fading downwards, at the same alpha 160.
            container.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(160, 0, 0, 0), Color.TRANSPARENT}));
        }
    }

    /** A rectangle of the colour, with the corner radius and a 1-pixel border of the border colour */
    public static Drawable createRectangleBackground(int color, int radius, int borderColor) {
        GradientDrawable rectangle = new GradientDrawable();
        rectangle.setColor(color);
        // The radius is in pixels, and the border is 1 pixel whatever the density.
        rectangle.setCornerRadius(radius);
        rectangle.setStroke(1, borderColor);
        return rectangle;
    }

    // Loyalty

    /** The line under a list's cells, of the type and colour; null for none */
    public static Drawable getListSeparator(Context context, SettingsConstants.SeparatorType type, int color) {
        // Null and NONE both mean no separator.
        if (type == null || type == SettingsConstants.SeparatorType.NONE) {
            return null;
        }
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.LINE);
        // 1dp in pixels, kept at 1 pixel or more for the stroke.
        float dp = convertDpToPixel(1, context);
        // DASHED draws 4dp dashes; a dash width of 0 gives a solid line for any other type. The
        // gap is 2dp.
        line.setStroke((int) Math.max(1, dp), color, type == SettingsConstants.SeparatorType.DASHED ? 4 * dp : 0, 2 * dp);
        return line;
    }

    // ===================================================================
    // Detail pages of events and places

    public static Bitmap createColoredBitmap(Drawable drawable, int color) {
        // A null drawable gives null.
        return createColoredBitmap(drawableToBitmap(drawable), color);
    }

    /** A styled background in the app's button style */
    public static Drawable createStyledBackground(Context context, int color, GBSettingsGradient gradient, boolean withPressedState) {
        return createStyledBackground(context, color, gradient, withPressedState, Settings.getGbsettingsButtonstyle());
    }

    /** The colour as CSS "rgba(r, g, b, a)" */
    public static String colorForCss(int color) {
        // Locale.ROOT keeps a dot as the decimal mark; alpha 128 becomes 0.502.
        return String.format(java.util.Locale.ROOT, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    public static String borderTypeForCss(SettingsConstants.SeparatorType type) {
        // The type's name in lower case: DASHED gives "dashed"; null gives "none".
        return type == null ? "none" : type.name().toLowerCase(java.util.Locale.ROOT);
    }

    // Event, live, place and podcast widgets

    /** An oval filled with the colour, its outline in the other */
    public static Drawable createOvalBackground(int color, int strokeColor) {
        GradientDrawable oval = createOvalBackground(color);
        // A 1dp outline at the application's density.
        oval.setStroke(convertDpToPixel(1), strokeColor);
        return oval;
    }

    /**
     * The screen's height less the status bar (24dp), less the bottom bar (none in this app) and the section's navbar
     * when asked
     */
    public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean minusBottomBar, boolean minusNavbar, String sectionId) {
        // The status bar is taken as a fixed 24dp, not measured.
        int height = getScreenDimensions(context).y - convertDpToPixel(24, context);
        return minusNavbar ? height - com.obvizo.v2.core.common.navbar.utils.NavbarUtils.getNavbarHeight(sectionId) : height;
    }
    // Sounds

    /** The CSS border style of the separator */
}
