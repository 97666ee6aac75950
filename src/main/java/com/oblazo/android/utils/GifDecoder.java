/*
 * Plugs a bitmap provider backed by BitmapPoolAdapter, a pool that keeps nothing, into Glide's GIF
 * decoder, so every frame bitmap is freshly allocated.
 */
package com.oblazo.android.utils;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

/**
 * Decodes the frames of a GIF file with Glide's decoder, without bitmap pooling
 */
public class GifDecoder extends StandardGifDecoder {

    public GifDecoder() {
        super(new GifBitmapProvider(new BitmapPoolAdapter()));
    }
}
