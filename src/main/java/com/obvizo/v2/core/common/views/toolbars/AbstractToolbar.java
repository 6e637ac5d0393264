package com.obvizo.v2.core.common.views.toolbars;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar of a detail screen: the buttons the section enables (favourite, share, comments, font size), in the
 * section's toolbar colours. A click goes to the listener; the screen sets the buttons' states.
 */
public abstract class AbstractToolbar extends LinearLayout implements View.OnClickListener {

    public interface CommonToolbarListener {
        void notifyToolbarButtonClicked(CommonToolbarItem item);
    }

    protected final List<CommonToolbarItem> mItems = new ArrayList<>();
    private CommonToolbarListener mListener;

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Items accumulate: a second call adds another set of buttons without removing the first.
     */
    public void initUI(Activity activity, String sectionId, CommonToolbarListener listener) {
        mListener = listener;
        setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionId), Settings.getGbsettingsSectionDetailToolbarOpacity(sectionId)));
        CommonToolbarItem.ToolbarItemType[] types = CommonToolbarItem.ToolbarItemType.values();
        // Each index is a ToolbarItemType position, and out-of-range indexes are skipped. Buttons
        // appear in the settings' order. A repeated index adds a second button that getItem never
        // returns.
        for (int index : Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId)) {
            if (index >= 0 && index < types.length) {
                CommonToolbarItem item = new CommonToolbarItem(activity, types[index], Settings.getGbsettingsSectionDetailToolbarIconcolor(sectionId));
                item.setOnClickListener(this);
                mItems.add(item);
                addItem(item);
            }
        }
    }

    /** Places the button in the toolbar */
    protected abstract void addItem(CommonToolbarItem item);

    @Override
    public void onClick(View v) {
        // Only the toolbar's items get this listener, so the cast holds. initUI must have run
        // first to set the listener.
        mListener.notifyToolbarButtonClicked((CommonToolbarItem) v);
    }

    protected CommonToolbarItem getItem(CommonToolbarItem.ToolbarItemType type) {
        for (CommonToolbarItem item : mItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        // Null when the section does not enable that button. The setters below then do nothing.
        return null;
    }

    public void setFavoriteSelected(boolean selected) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.FAVORITE);
        if (item != null) {
            item.setSelected(selected);
        }
    }

    /** Shows the comments button, with the number of comments when showCount; hidden, it keeps its place */
    public void showCommentButton(boolean visible, boolean showCount, int nbComments) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.COMMENT);
        if (item != null) {
            item.setVisibility(visible ? VISIBLE : INVISIBLE);
            // -1 hides the number.
            item.setCount(showCount ? nbComments : -1);
        }
    }

    /** Shows the comments button with the number of comments; hidden, it leaves its place to the others */
    public void showCommentButtonUsingVisibilityGone(boolean visible, int nbComments) {
        showCommentButton(visible, true, nbComments);
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.COMMENT);
        // showCommentButton has just made it INVISIBLE. GONE replaces that so the other buttons
        // close up.
        if (item != null && !visible) {
            item.setVisibility(GONE);
        }
    }

    /** The share button, faded when the item has no url to share */
    // Sounds

    public void setShareEnabled(boolean enabled) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.SHARE);
        if (item != null) {
            // CommonToolbarItem.setEnabled fades a disabled item.
            item.setEnabled(enabled);
        }
    }

    /** Shows the purchase button; hidden, it leaves its place to the others */
    public void showPurchaseButtonUsingVisibilityGone(boolean visible) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.PURCHASE);
        if (item != null) {
            item.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
