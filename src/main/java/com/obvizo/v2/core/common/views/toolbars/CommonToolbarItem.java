package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button of a detail screen's toolbar: a symbol in the toolbar's colour; a selected favourite shows a full star,
 * a disabled button is faded
 */
public class CommonToolbarItem extends AppCompatTextView {

    /** The buttons; their numbers are those of the settings' "enabledindexes" */
    public enum ToolbarItemType {
        /**
         * Order matters: the settings' indexes select buttons by position, so inserting or
         * reordering constants changes which button an index shows.
         */
        FAVORITE("\u2606"), SHARE("\u21aa"), COMMENT("\ud83d\udcac"), FONT_MINUS("A\u2212"), FONT_PLUS("A+"),
        // Sounds
        PURCHASE("\ud83d\uded2"),
        // Search: an event to the calendar
        ADD("\ud83d\udcc5");

        final String symbol;

        ToolbarItemType(String symbol) {
            this.symbol = symbol;
        }
    }

    private final ToolbarItemType mType;
    private int mCount = -1;

    public CommonToolbarItem(Context context, ToolbarItemType type, int color) {
        super(context);
        mType = type;
        setGravity(Gravity.CENTER);
        // Size in sp.
        setTextSize(20);
        setTextColor(color);
        // 48dp as pixels, using integer arithmetic: 480 dpi gives 144.
        setMinWidth(getResources().getDisplayMetrics().densityDpi * 48 / 160);
        refresh();
    }

    public ToolbarItemType getType() {
        return mType;
    }

    /** The number shown beside the symbol; -1 for none */
    public void setCount(int count) {
        mCount = count;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    private void refresh() {
        // mType is null until the constructor assigns it after super(), so refresh does nothing
        // before then.
        if (mType != null) {
            // A count of 0 or more is appended after a space, so 3 gives the symbol followed by "
            // 3". A count of -1 shows the symbol alone.
            setText((mType == ToolbarItemType.FAVORITE && isSelected() ? "\u2605" : mType.symbol) + (mCount >= 0 ? " " + mCount : ""));
        }
    }
}
