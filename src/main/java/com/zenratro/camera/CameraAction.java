/*
 * The callback type passed to the Camera overloads that take an action.
 */
package com.zenratro.camera;

/**
 * Runs when a camera action ends; success tells whether it was carried out.
 */
public interface CameraAction {
    void execute(boolean success);
}
