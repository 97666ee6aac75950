package com.talbetro.vdphotoselfiecapture.activities;

import com.talbetro.vdphotoselfiecapture.SelfieActivity;
import com.zenratro.display.DisplayOrientation;

/**
 * Subclass of {@link SelfieActivity} that forces to landscape orientation
 */

public class LandscapeSelfieActivity extends SelfieActivity {

    /**
     * Declared final, so a subclass cannot switch this activity back out of landscape.
     */
    @Override
    public final DisplayOrientation getDisplayOrientation() {
        return DisplayOrientation.LANDSCAPE;
    }
}
