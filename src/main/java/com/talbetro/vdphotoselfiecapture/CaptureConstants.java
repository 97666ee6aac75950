/*
 * Holds one shared constant, a default size given as a two-component vector.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.math.geometry.Vector2;

public abstract class CaptureConstants {

    public static final Vector2 DEFAULT_SIZE = new Vector2(1.4, 1.8);
}
