/*
 * Mutable holder for what the capture screen shows: face and smile detection results, progress,
 * countdown, error code, message and challenge progress, plus how the overlay text, shape, layer,
 * guide and reference rect should be drawn.
 */
package com.talbetro.vdphotoselfiecapture;

import android.graphics.Rect;
import android.text.Spanned;

public final class FragmentViewState {

    public boolean faceDetected;
    public int progress;
    public int secondsRemaining;
    public Rect faceRect;
    public boolean smiling;
    public int errorCode;
    public Rect smileRect;
    public boolean finished;
    public boolean enabled;
    public Spanned message;
    public Rect frameRect;
    public boolean challengeStarted;
    public int challengeProgress;

    /* What the capture overlay draws, applied by SelfieCaptureFragment.updateViews. */
    public CharSequence text;
    public boolean textUpdated;
    public boolean textVisible = true;
    public int shapeColor = -1;
    public Rect shapeRect;
    public boolean shapeVisible = true;
    public Rect layerRect;
    public int layerColor;
    public boolean layerVisible;
    public boolean guideVisible;
    public Rect referenceRect;
    public boolean fixedOval;
    public int defaultColor;
    public int backgroundColor;

    /**
     * Sets the detection fields to their starting values; only enabled starts true here.
     * textVisible and shapeVisible start true, and shapeColor starts at -1, from their
     * initializers, while every other overlay field keeps Java's zero, false or null default.
     */
    public FragmentViewState() {

        this.faceDetected = false;
        this.progress = 0;
        this.secondsRemaining = 0;
        this.faceRect = null;
        this.smiling = false;
        this.errorCode = 0;
        this.smileRect = null;
        this.finished = false;
        this.enabled = true;
        this.message = null;
        this.frameRect = null;
        this.challengeStarted = false;
        this.challengeProgress = 0;
    }

}
