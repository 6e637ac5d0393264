/*
 * A vertical LinearLayout that inflates a titled section layout into itself and holds rows below
 * the title. Both constructors do the same inflation and orientation setup, so the container works
 * whether it is built in code or from XML. initContainer then applies the background, the title
 * text and style, and right alignment when borderRTL is set.
 */
package com.obvizo.v2.core.settings.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;

public class SettingsListClassicCellContainer extends LinearLayout {

    private TextView mTitleTextView;

    public SettingsListClassicCellContainer(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.settings_list_classic_subpart, this, true);
        mTitleTextView = findViewById(R.id.settings_list_classic_infos_title_textview);
        // With vertical orientation, children added after the inflated title stack below it.
        setOrientation(LinearLayout.VERTICAL);
    }

    public SettingsListClassicCellContainer(Context context, AttributeSet set) {
        super(context, set);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.settings_list_classic_subpart, this, true);
        mTitleTextView = findViewById(R.id.settings_list_classic_infos_title_textview);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * borderRTL must be non-null, because unboxing null throws. The title background is made
     * transparent so the container colour shows through. Long titles are cut to one line with an
     * ending ellipsis.
     */
    public void initContainer(int mBackgroundColor, String mTitle, int mTextColor, int mTextSize, Typeface mTextStyle, Boolean borderRTL) {
        setBackgroundColor(mBackgroundColor);
        if (borderRTL) {
            mTitleTextView.setGravity(Gravity.RIGHT);
        }
        mTitleTextView.setText(mTitle);
        mTitleTextView.setTextColor(mTextColor);
        mTitleTextView.setTextSize(mTextSize);
        mTitleTextView.setTypeface(mTextStyle);
        mTitleTextView.setBackgroundColor(Color.TRANSPARENT);
        mTitleTextView.setSingleLine();
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
