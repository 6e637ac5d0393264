/*
 * Shows an author's avatar as two layers that fill the frame: a grey disc with the name's first
 * letter in white underneath, and an image clipped to a circle on top. setAvatarUI sets both
 * layers on each call: the initial from the name, and the image layer hidden when there is no
 * valid url, so the disc shows through. Loading the image is handed to DataManager.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * An author's round avatar: the picture at the url, else the author's initial on a disc
 */
public class AuthorDefaultAvatarView extends FrameLayout {
    private final RoundedImageView mImage;
    private final TextView mInitial;

    public AuthorDefaultAvatarView(Context context) {
        this(context, null);
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitial = new TextView(context);
        mInitial.setGravity(Gravity.CENTER);
        mInitial.setTextColor(Color.WHITE);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.GRAY);
        mInitial.setBackground(disc);
        mImage = new RoundedImageView(context);
        // A ratio of 1 makes the radius half the smaller side, so the image is clipped to a
        // circle.
        mImage.setImageRadius(1f);
        mImage.setScaleType(RoundedImageView.ScaleType.CENTER_CROP);
        // Added first so it lies under the image, since children added later draw on top.
        addView(mInitial, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAvatarUI(String avatarUrl, String authorName) {
        // An invalid name leaves the disc blank; for example, "ada" shows "A".
        mInitial.setText(Utils.isStringValid(authorName) ? authorName.substring(0, 1).toUpperCase() : "");
        mImage.setVisibility(Utils.isStringValid(avatarUrl) ? VISIBLE : GONE);
        DataManager.instance().loadItemImage(avatarUrl, mImage, null);
    }
}
