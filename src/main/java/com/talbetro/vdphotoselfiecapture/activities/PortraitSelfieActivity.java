package com.talbetro.vdphotoselfiecapture.activities;

import com.talbetro.vdphotoselfiecapture.SelfieActivity;
import com.zenratro.display.DisplayOrientation;

/**
 * Subclass of {@link SelfieActivity} that forces to portrait orientation
 */

public class PortraitSelfieActivity extends SelfieActivity {

    /**
     * Declared final, so a subclass cannot switch this activity back out of portrait.
     */
    @Override
    public final DisplayOrientation getDisplayOrientation() {
        return DisplayOrientation.PORTRAIT;
    }
}
