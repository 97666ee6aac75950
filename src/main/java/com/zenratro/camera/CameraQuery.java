/*
 * Chained criteria: facing and preferAutoFocus each return a query, and execute then builds the
 * matching camera or throws CameraException.
 */
package com.zenratro.camera;

/**
 * Finds and creates the camera that matches the given criteria.
 */
public interface CameraQuery<C extends Camera> {
    CameraQuery facing(Camera.Facing facing);

    CameraQuery preferAutoFocus(boolean preferAutoFocus);

    C execute() throws CameraException;
}
