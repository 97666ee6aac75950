/*
 * Abstract base for resolution selection strategies that gives each subclass a fixed 1280 by 720
 * resolution field.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.camera.resolution.Resolution;
import com.zenratro.camera.resolution.ResolutionSelectionStrategy;

public abstract class BaseResolutionStrategy implements ResolutionSelectionStrategy {
    public final Resolution fixedResolution = Resolution.create(1280, 720);
}
