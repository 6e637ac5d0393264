/*
 * A settings row that inflates a layout with a title TextView and a CheckBox into itself. One of
 * two init methods then styles it: initUIWithoutCheckBox makes it a plain pressable button and
 * hides the checkbox, while initUIForSimpleCheckBoxes keeps the checkbox visible. Both use the
 * shared title helper and a background that darkens while pressed. setOnPressPushButtonListener
 * makes a tap on either the row or the checkbox register or unregister the device for push, then
 * shows a toast. getServiceCheckBox hands the checkbox to callers.
 */
package com.obvizo.v2.core.settings.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.joelho1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * Basically a Container for Switches and Normal buttons of the Gb Classic Settings
 */
public class SettingsListClassicCell extends RelativeLayout {

    /**
     * Filled by the constructor; initTextViewText returns this same instance, so reassigning it
     * from that helper leaves it unchanged.
     */
    private TextView mTextView;
    private CheckBox mCheckBox;

    public SettingsListClassicCell(Context context, Activity activity) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this cell makes the inflated views its children, so the findViewById calls
        // below can find them right away.
        inflater.inflate(R.layout.settings_list_classic_extern_services_cell, this, true);
        mTextView = findViewById(R.id.settings_classic_textview);
        mCheckBox = findViewById(R.id.settings_classic_checkbox);
    }

    /**
     * Sets up the cell as a plain button, with the checkbox hidden
     */
    public void initUIWithoutCheckBox(String title, int buttonTextColor, Typeface textTypeFace, int textSize, int buttonColor, Boolean borderRTL) {

        // Applies left margin, left gravity, colour, size, typeface and single-line ellipsizing
        // before any right-to-left override below.
        mTextView = initTextViewText(mTextView, title, buttonTextColor, textTypeFace, textSize);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumHeight((int) getResources().getDimension(R.dimen.settings_list_classic_buttons_height));

        setLayoutParams(vlp);

        // A StateListDrawable uses the first entry that matches. The not-pressed entry comes
        // first, so the empty state set, which matches anything, is only reached while pressed. If
        // the two entries were swapped, the darkened colour would show all the time.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(buttonColor));
        states.addState(new int[]{}, new ColorDrawable(UiUtils.getDarkenColor(buttonColor)));
        setBackground(states);

        // borderRTL is a boxed Boolean and must not be null, because unboxing a null value here
        // would throw.
        if (borderRTL) {
            // Overrides the left gravity set by initTextViewText, so the title sits at the right
            // edge and is centred vertically.
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTextView.setGravity(Gravity.RIGHT);
        }

        // GONE also removes the checkbox from layout, so it takes no space in the row.
        mCheckBox.setVisibility(View.GONE);

    }

    /**
     * this method will be in use with Simple checkBoxes
     */
    public void initUIForSimpleCheckBoxes(String title, int buttonTextColor, Typeface textTypeFace, int textSize, int buttonColor, boolean borderRTL) {
        // This method styles the row the same way as initUIWithoutCheckBox but leaves the checkbox
        // visible. It sets the background before the layout params, and neither order depends on
        // the other.
        mTextView = initTextViewText(mTextView, title, buttonTextColor, textTypeFace, textSize);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(buttonColor));
        states.addState(new int[]{}, new ColorDrawable(UiUtils.getDarkenColor(buttonColor)));
        setBackground(states);

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumHeight((int) getResources().getDimension(R.dimen.settings_list_classic_buttons_height));
        setLayoutParams(vlp);
        if (borderRTL) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTextView.setGravity(Gravity.RIGHT);
        }
    }

    private TextView initTextViewText(TextView textView, String title, int buttonTextColor, Typeface textTypeFace, int textSize) {

        // The cast works only because the TextView's parent is this RelativeLayout. The left
        // margin comes from a dimension resource, and the other margins are zero.
        RelativeLayout.LayoutParams rlp = (LayoutParams) textView.getLayoutParams();
        rlp.setMargins(getResources().getDimensionPixelSize(R.dimen.settings_title_left_padding), 0, 0, 0);
        textView.setGravity(Gravity.LEFT);
        textView.setLayoutParams(rlp);
        textView.setText(title);
        textView.setTextColor(buttonTextColor);
        // The int is widened to a float and read in scaled pixels (sp).
        textView.setTextSize(textSize);
        textView.setTypeface(textTypeFace);
        // A title too long for one line is cut at the end and shown with an ellipsis.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Sets two listeners so that tapping anywhere on the row or on the checkbox itself gives the
     * same result. A checked state calls registerDeviceForPush(false), an unchecked state calls
     * unregisterDeviceForPush, and a toast follows either way.
     */
    public void setOnPressPushButtonListener() {
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row's own click does not change the checkbox, so it toggles it first;
                // isChecked below then reads the new state.
                mCheckBox.toggle();

                if (mCheckBox.isChecked()) {
                    StatsManager.getInstance().registerDeviceForPush(false);
                } else {
                    StatsManager.getInstance().unregisterDeviceForPush();
                }
                Toast.makeText(v.getContext(), Languages.getChangeWillTakeEffect(), Toast.LENGTH_SHORT).show();

            }
        });

        // A CheckBox toggles itself before calling its click listener, so this listener reads the
        // new state without toggling. Without it, a tap on the box would change the check without
        // any push call.
        mCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCheckBox.isChecked()) {
                    StatsManager.getInstance().registerDeviceForPush(false);
                } else {
                    StatsManager.getInstance().unregisterDeviceForPush();
                }
                Toast.makeText(v.getContext(), Languages.getChangeWillTakeEffect(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public CheckBox getServiceCheckBox() {
        return mCheckBox;
    }
}
