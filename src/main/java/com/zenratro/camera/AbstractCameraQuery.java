/*
 * Holds the facing and auto-focus wishes given through chained setters, kept in protected fields
 * for subclasses to use when they pick a camera.
 */
package com.zenratro.camera;

/**
 * Base class for a CameraQuery.
 */
public abstract class AbstractCameraQuery<C extends Camera> implements CameraQuery<C> {

    protected Camera.Facing facing;
    /**
     * A Boolean, so null means preferAutoFocus was never called.
     */
    protected Boolean preferAutoFocus;

    /**
     * {@inheritDoc}
     */
    @Override
    public CameraQuery facing(Camera.Facing facing) {
        this.facing = facing;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CameraQuery preferAutoFocus(boolean preferAutoFocus) {
        this.preferAutoFocus = preferAutoFocus;
        return this;
    }
}
