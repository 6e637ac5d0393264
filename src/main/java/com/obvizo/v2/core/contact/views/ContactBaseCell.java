/*
 * Inflates the contact cell layout and keeps its dividers, clickable content area, icon and title
 * for the styling methods and the subclasses. Colours, margins and backgrounds are left to
 * subclasses; this class sets the dividers, the icon, the title's text, font and size, and routes
 * clicks to the content area.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.joelho1.R;

/**
 * A contact link's cell: an icon and a title, between optional dividers
 */
public class ContactBaseCell extends LinearLayout {
    /**
     * These are protected so the button and row subclasses can style the content area and the
     * title.
     */
    protected final View mDividerTop, mDividerBottom, mContent;
    protected final ImageView mIcon;
    protected final TextView mTitle;

    public ContactBaseCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.contact_cell, this, true);
        mDividerTop = findViewById(R.id.contact_cell_divider_top);
        mDividerBottom = findViewById(R.id.contact_cell_divider_bottom);
        mContent = findViewById(R.id.contact_cell_content);
        mIcon = findViewById(R.id.contact_cell_icon);
        mTitle = findViewById(R.id.contact_cell_title);
    }

    /** Shows the dividers at the given position in the colour */
    public void setDividers(ContactClassicCell.DividerPosition position, int color) {
        mDividerTop.setBackgroundColor(color);
        mDividerBottom.setBackgroundColor(color);
        mDividerTop.setVisibility(VISIBLE);
        // The top divider is always shown and the bottom one only for BOTH. Stacked rows therefore
        // share one line between them, and only the last row closes the list.
        mDividerBottom.setVisibility(position == ContactClassicCell.DividerPosition.BOTH ? VISIBLE : GONE);
    }

    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }

    public void setTextSize(int size) {
        mTitle.setTextSize(size);
    }

    /** The icon before the title; none hides it */
    public void setIcon(Drawable icon) {
        // An icon that reports no positive width counts as none; a ColorDrawable, for example,
        // reports -1.
        boolean hasIcon = icon != null && icon.getIntrinsicWidth() > 0;
        mIcon.setImageDrawable(hasIcon ? icon : null);
        mIcon.setVisibility(hasIcon ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Clicks go to the content area, so its background can show the pressed state, and the
     * dividers and margins outside it do not react.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mContent.setOnClickListener(listener);
    }
}
