package com.talbetro.vdphotoselfiecapture;

import android.graphics.Rect;
import android.text.Spanned;

/**
 * Mutable public holder for what the capture view shows. It has no synchronization.
 */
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

    /**
     * Every field starts false, zero or null, except enabled, which starts true.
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
