/*
 * Lists the steps of the selfie capture process, each flagged as interactive or not; VALUES caches
 * values() once, since each call to values() builds a new array.
 */
package com.talbetro.vdphotoselfiecapture;

/**
 * State [machine] of the capture process.
 */
public enum CaptureStep {

    SELFIE_WAITING_FOR_CONFIRMATION(true),
    SELFIE_CALCULATING_FPS(true),
    SELFIE_SEARCHING_FACE(true),
    SELFIE_SEARCHING_SMILE(true),
    SELFIE_PICTURE_TAKEN(false),
    SELFIE_CAMERA_RELEASED(false),
    SELFIE_PRE_SEARCHING_SMILE(false),
    SELFIE_CHALLENGE_INIT_CHALLENGE(false),
    SELFIE_CHALLENGE_PRE_ACTION(false),
    SELFIE_CHALLENGE_ACTION(false),
    SELFIE_CHALLENGE_FINISHED(false);

    /**
     * True for the first four steps, from waiting for confirmation through searching for a smile,
     * and false for every later step.
     */
    public final boolean interactive;

    public static final CaptureStep[] VALUES = values();

    CaptureStep(final boolean interactive) {

        this.interactive = interactive;
    }
}
