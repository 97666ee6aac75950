/*
 * Wraps camera output in Picture objects: still captures as JPEG bytes, preview frames as NV21
 * bytes, each with its resolution and rotation passed through unchanged.
 */
package com.zenratro.camera.picture;

import com.zenratro.camera.resolution.Resolution;

/**
 * Creates the pictures a camera delivers.
 */
public class PictureFactory {

    public Picture createPicture(final byte[] jpeg, final Resolution resolution, final int rotation) {
        return new Picture(jpeg, Picture.Format.JPEG, resolution, rotation);
    }

    public Picture createPreviewPicture(final byte[] nv21, final Resolution resolution, final int rotation) {
        return new Picture(nv21, Picture.Format.NV21, resolution, rotation);
    }
}
