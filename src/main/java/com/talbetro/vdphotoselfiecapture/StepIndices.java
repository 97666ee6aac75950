/*
 * Holds the shared step numbers one to four as a static array.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.annotation.NonNull;

public abstract class StepIndices {
    @NonNull
    public static final int[] indices = new int[]{ 1, 2, 3, 4 };
}
