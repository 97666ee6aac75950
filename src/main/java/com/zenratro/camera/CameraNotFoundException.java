/*
 * Always thrown with the same fixed message. Code that catches CameraException also catches this.
 */
package com.zenratro.camera;

/**
 * No camera matches the query.
 */
public class CameraNotFoundException extends CameraException {
    public CameraNotFoundException() {
        super("No camera matches the query.");
    }
}
