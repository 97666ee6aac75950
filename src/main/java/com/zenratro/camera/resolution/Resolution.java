/*
 * Immutable pixel size whose two aspect ratios are computed once in the constructor. It adds
 * converters from the camera API's size type and helpers that derive new sizes. Equality, hash
 * code and text form rest on width and height alone, so two instances with the same numbers are
 * interchangeable as map keys.
 */
package com.zenratro.camera.resolution;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A picture or preview size in pixels.
 */
public class Resolution {

    /** 1280x720, HD with a 16:9 aspect ratio. */
    public static final Resolution HD_169 = new Resolution(1280, 720);
    /** The preferred shape of the camera images: 16:9, as 1920x1080. */
    public static final Resolution OPTIMAL_ASPECT_RATIO = new Resolution(1920, 1080);

    public final int width;
    public final int height;
    /** Width divided by height. */
    public final double aspectRatio;
    /** Height divided by width. */
    public final double inverseAspectRatio;

    public Resolution(final int width, final int height) {
        this.width = width;
        this.height = height;
        // A zero height gives an aspect ratio of 0.0 instead of infinity or NaN; the inverse ratio
        // does the same for a zero width.
        this.aspectRatio = height == 0 ? 0.0 : (double) width / height;
        this.inverseAspectRatio = width == 0 ? 0.0 : (double) height / width;
    }

    public static Resolution create(final int width, final int height) {
        return new Resolution(width, height);
    }

    public static Resolution from(final Camera.Size size) {
        return size == null ? null : new Resolution(size.width, size.height);
    }

    public static List<Resolution> convert(final List<Camera.Size> sizes) {
        final List<Resolution> resolutions = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // A null entry in the list stays a null entry, since from() maps null to null; a
                // null list gives an empty list.
                resolutions.add(from(size));
            }
        }
        return resolutions;
    }

    /**
     * The 16:9 resolution closest to the given number of megapixels (of 1024 x 1024 pixels).
     */
    public static Resolution findOptimalResolutionForMegapixels(final float megapixels) {
        final double pixels = megapixels * 1024.0 * 1024.0;
        // Solves width x height = pixels with width = 16/9 x height. For 2 megapixels, pixels is
        // 2097152, the height rounds to 1086 and the width to 1931.
        final int height = (int) Math.round(Math.sqrt(pixels * 9.0 / 16.0));
        final int width = (int) Math.round(height * 16.0 / 9.0);
        return new Resolution(width, height);
    }

    public boolean isLandscape() {
        // A square size counts as landscape.
        return width >= height;
    }

    /**
     * This resolution multiplied by the factor, rounded.
     */
    public Resolution scale(final float factor) {
        return new Resolution(Math.round(width * factor), Math.round(height * factor));
    }

    /**
     * Size in megapixels (of 1024 x 1024 pixels).
     */
    public double getMp() {
        return (double) width * height / (1024.0 * 1024.0);
    }

    /**
     * Whether the other resolution has the same size; false for null.
     */
    public boolean isEqualFormat(final Resolution other) {
        return other != null && other.width == width && other.height == height;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Resolution && isEqualFormat((Resolution) other);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal resolutions always hash alike.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps ASCII digits whatever the device language, giving text such as
        // 1280x720.
        return String.format(Locale.ROOT, "%dx%d", width, height);
    }
}
