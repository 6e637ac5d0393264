/*
 * Allocates a fresh bitmap or array on every request and releases nothing. The decoder never
 * reuses memory, so each frame's bitmap stays valid after later frames are decoded.
 */
package com.obvizo.v2.core.data.images.helpers;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

/**
 * Gives the GIF decoder new bitmaps and buffers: each frame keeps its own bitmap
 */
public class GifDecoderCallback implements GifDecoder.BitmapProvider {

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * Left empty so a bitmap already handed out as a frame is never recycled.
     */
    @Override
    public void release(Bitmap bitmap) {
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(int[] array) {
    }
}
