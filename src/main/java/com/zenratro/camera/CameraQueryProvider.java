/*
 * Picks where capture screens get their camera query: a Source installed through setSource wins,
 * otherwise CameraOne builds one over the device cameras. The field is read on every createQuery
 * call, so a change affects only later queries.
 */
package com.zenratro.camera;

import com.zenratro.camera.one.CameraOne;

/**
 * Gives the capture screens the query of the cameras they use: the device cameras, unless
 * another camera source has been set (for example a stand-in camera where the device has none).
 */
public final class CameraQueryProvider {

    /**
     * A source of cameras other than the device's.
     */
    public interface Source {
        CameraQuery<?> createQuery();
    }

    private static volatile Source source;

    private CameraQueryProvider() {
    }

    /**
     * Sets the camera source; null goes back to the device cameras.
     */
    public static void setSource(final Source newSource) {
        source = newSource;
    }

    public static CameraQuery<?> createQuery() {
        // The volatile field is read once into a local, so a setSource(null) between the check and
        // the call can't make it dereference null.
        final Source current = source;
        return current != null ? current.createQuery() : CameraOne.createQuery();
    }
}
