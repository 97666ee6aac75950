/*
 * Lists the states a face detector reports: face position in a three-by-three grid, tilt left or
 * right, smile, dead zone, and errors.
 */
package com.talbetro.vdphotoselfiecapture;

/**
 * Face detector responses
 */
public enum FacePositionState {
    CENTER_UNKNOWN,
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER_CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
    INCLINE_RIGHT,
    INCLINE_LEFT,
    CENTER_CENTER_SMILE,
    DEAD_ZONE,
    ERROR_UNKNOWN,
    ERROR_TOO_NEAR,
    ERROR_TOO_FAR,
    ERROR_DISTANCES_BASE_UNKNOWN,
}
