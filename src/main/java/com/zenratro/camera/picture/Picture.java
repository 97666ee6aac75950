/*
 * Wraps camera image bytes with their format, resolution and upright rotation, and converts them
 * on demand. toJpeg compresses NV21 frames, getBitmap decodes that JPEG, and toFrame passes NV21
 * straight to a YUV frame but goes through the bitmap for JPEG. Nothing is cached, so each call
 * repeats the conversion. The byte array is stored and returned as given.
 */
package com.zenratro.camera.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.zenratro.camera.resolution.Resolution;
import com.zenratro.graphics.Frame;

import java.io.ByteArrayOutputStream;

/**
 * An image delivered by a camera: a preview frame (NV21) or a taken picture (JPEG).
 */
public class Picture {

    public enum Format {
        JPEG,
        NV21
    }

    private final byte[] data;
    private final Format format;
    private final Resolution resolution;
    private final int rotation;

    public Picture(final byte[] data, final Format format, final Resolution resolution, final int rotation) {
        this.data = data;
        this.format = format;
        this.resolution = resolution;
        this.rotation = rotation;
    }

    public byte[] getData() {
        return data;
    }

    public Format getFormat() {
        return format;
    }

    public Resolution getResolution() {
        return resolution;
    }

    /**
     * Clockwise rotation, in degrees, that turns the image upright.
     */
    public int getRotation() {
        return rotation;
    }

    public boolean isEmpty() {
        return data == null || data.length == 0;
    }

    /**
     * The image as an encoded JPEG.
     */
    public byte[] toJpeg() {
        // Empty data is returned unchanged (null stays null and an empty array stays empty), and
        // JPEG data needs no work.
        if (isEmpty() || format == Format.JPEG) {
            return data;
        }
        // Width and height must match the NV21 byte count, width*height*3/2; for 640x480 that is
        // 460800 bytes.
        final YuvImage image = new YuvImage(data, ImageFormat.NV21, resolution.width, resolution.height, null);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compresses the full frame rectangle at quality 100, so nothing is cropped.
        image.compressToJpeg(new Rect(0, 0, resolution.width, resolution.height), 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * The image decoded, not rotated; null when it can't be decoded.
     */
    public Bitmap getBitmap() {
        final byte[] jpeg = toJpeg();
        // Covers null data as well as an empty result, so decodeByteArray only ever receives
        // bytes.
        if (jpeg == null || jpeg.length == 0) {
            return null;
        }
        // BitmapFactory returns null for bytes it can't decode, and that null is passed to the
        // caller.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * The image as a frame for the detectors: NV21 previews as YUV frames, pictures as RGBA.
     */
    public Frame toFrame() {
        // NV21 skips the JPEG round trip. isEmpty is not checked here, so empty NV21 data reaches
        // Frame.createYuv as it is.
        if (format == Format.NV21) {
            return Frame.createYuv(data, resolution.width, resolution.height, rotation);
        }
        final Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            // An empty or undecodable picture gives a 0 by 0 RGB frame with no bytes instead of
            // null, and keeps the rotation.
            return Frame.createRgb(new byte[0], 0, 0, rotation);
        }
        return Frame.createRgb(bitmap, rotation);
    }
}
