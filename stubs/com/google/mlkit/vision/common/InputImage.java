/*
 * Stand-in for ML Kit's InputImage (ML Kit face detection is not served): holds the image data
 * given to it; only the members the capture code calls.
 */
package com.google.mlkit.vision.common;

import java.nio.ByteBuffer;

public class InputImage {

    public static final int IMAGE_FORMAT_NV21 = 17;

    private final ByteBuffer byteBuffer;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(final ByteBuffer byteBuffer, final int width, final int height, final int rotationDegrees,
                       final int format) {
        this.byteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    /**
     * Accepts any format and rotation; ML Kit throws IllegalArgumentException unless the format is
     * NV21 or YV12 and the rotation is 0, 90, 180 or 270.
     */
    public static InputImage fromByteBuffer(final ByteBuffer byteBuffer, final int width, final int height,
                                            final int rotationDegrees, final int format) {
        return new InputImage(byteBuffer, width, height, rotationDegrees, format);
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }
}
