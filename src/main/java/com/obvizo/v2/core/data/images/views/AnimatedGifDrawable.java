/*
 * Wraps each decoded bitmap in a drawable built with the app's resources and appends it as a frame
 * shown for delayMs milliseconds.
 */
package com.obvizo.v2.core.data.images.views;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.obvizo.v2.GBApplication;

/**
 * A GIF's frames played as an animation
 */
public class AnimatedGifDrawable extends AnimationDrawable {

    public void addBitmapFrame(Bitmap frame, int delayMs) {
        addFrame(new BitmapDrawable(GBApplication.getAppResources(), frame), delayMs);
    }
}
