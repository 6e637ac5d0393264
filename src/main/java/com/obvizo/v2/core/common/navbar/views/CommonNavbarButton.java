package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;

/**
 * A button of the navbar: a text or symbol, or an icon, in the navbar's button colour
 */
public class CommonNavbarButton extends AppCompatTextView {

    public CommonNavbarButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        // The padding is in pixels, not dp, so it looks smaller on denser screens.
        setPadding(24, 0, 24, 0);
    }

    public void initUI(String text, int color, Drawable icon) {
        setText(text);
        setTextColor(color);
        if (icon != null) {
            // mutate() keeps the tint from reaching other drawables that share the same resource
            // state.
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // setCompoundDrawables draws nothing without bounds, so they are set to the icon's own
            // size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The icon goes on the left. A null icon leaves any earlier drawables in place.
            setCompoundDrawables(icon, null, null, null);
        }
    }

    /** A button showing a symbol, as wide as the navbar is high */
    private static CommonNavbarButton createSymbolButton(Context context, String sectionId, String symbol) {
        CommonNavbarButton button = new CommonNavbarButton(context);
        button.initUI(symbol, NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId), null);
        // This is set after initUI, so it replaces the text size of 18 set in the constructor.
        button.setTextSize(22);
        // Symbol buttons are at least as wide as the navbar is high, which makes them at least
        // square.
        button.setMinWidth(NavbarUtils.getNavbarHeight(sectionId));
        return button;
    }

    public static CommonNavbarButton createBackButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u2190");
    }

    /** The button that opens the menu of sections */
    public static CommonNavbarButton createMenuButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u2630");
    }

    /** The button that shares the page shown */
    public static CommonNavbarButton createShareButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u2934");
    }

    /** The button that saves the item shown (dimmed while it is not saved) */
    public static CommonNavbarButton createFavoriteButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u2605");
    }

    /** The button that opens the history of what the user did */
    public static CommonNavbarButton createHistoryButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u2713");
    }

    /** The button that shows a screen's toolbar */
    public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
        return createSymbolButton(context, sectionId, "\u22ee");
    }
}
