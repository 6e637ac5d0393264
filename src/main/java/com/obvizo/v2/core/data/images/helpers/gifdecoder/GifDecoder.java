package com.obvizo.v2.core.data.images.helpers.gifdecoder;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Decodes the frames of a GIF: Glide's decoder
 */
public class GifDecoder extends StandardGifDecoder {

    /**
     * The provider supplies the bitmaps and arrays the decoder fills for each frame.
     */
    public GifDecoder(BitmapProvider provider) {
        super(provider);
    }
}
