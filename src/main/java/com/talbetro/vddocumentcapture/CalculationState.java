/*
 * Every flag is derived in the constructor from four inputs: whether frames are analysed, whether
 * the document is searched for, whether the capture is over, and which face is current. Callers
 * read the flags instead of comparing constants. Several names that mean the same thing, such as
 * detecting and isSearching, always hold equal values.
 */
package com.talbetro.vddocumentcapture;

import com.talbetro.vddocumentcapture.document.DocumentFace;

/**
 * State of the document capture. Waiting for the camera and measuring the frame rate come first;
 * then each side is searched for and, once found, analysed while its picture is taken.
 */
public enum CalculationState {
    CALCULATING_AWAITING(false, false, false, null),
    CALCULATING_FPS(true, false, false, null),
    AWAIT_DOCUMENT(true, false, false, null),
    SEARCHING_OBVERSE(true, true, false, DocumentFace.OBVERSE),
    /**
     * Has exactly the flags of SEARCHING_OBVERSE; only the constant itself tells the passport
     * search apart.
     */
    SEARCHING_PASSPORT(true, true, false, DocumentFace.OBVERSE),
    /**
     * The analysing states stop frame analysis while the picture is taken, and because they have a
     * face they set shouldRetry.
     */
    ANALYZING_OBVERSE(false, false, false, DocumentFace.OBVERSE),
    SEARCHING_REVERSE(true, true, false, DocumentFace.REVERSE),
    ANALYZING_REVERSE(false, false, false, DocumentFace.REVERSE),
    FINISHED(false, false, true, null);

    /** Preview frames are analysed in this state. */
    public final boolean analyzing;
    /** The document is being searched for; detection results are shown. */
    public final boolean detecting;
    /**
     * Equal to detecting, isFlipping, templateMatched and allowsManualCapture, since all of them
     * are taken from the searching argument.
     */
    public final boolean isSearching;
    public final boolean searchingObverse;
    public final boolean searchingReverse;
    public final boolean isObverse;
    public final boolean isReverse;
    /** The obverse is the current side; before any side, the obverse comes first. */
    public final boolean obverseSide;
    /** The user is placing or turning the document, so distance and proximity help is shown. */
    public final boolean isFlipping;
    /** The template of the searched document is matched against the frames. */
    public final boolean templateMatched;
    /** The user may take the picture with the shutter button. */
    public final boolean allowsManualCapture;
    /** A picture was being taken: after a camera restart it is taken again. */
    public final boolean shouldRetry;
    /** The detection rectangle starts without colour in this state. */
    public final boolean clearsRectangleColor;
    /**
     * True only for FINISHED.
     */
    public final boolean isFinished;
    /**
     * Null before any side is searched and after the end.
     */
    public final DocumentFace face;

    /**
     * Example: ANALYZING_REVERSE (false, false, false, REVERSE) gives isReverse true, obverseSide
     * false, shouldRetry true and clearsRectangleColor true; FINISHED gives shouldRetry false,
     * since its face is null, and clearsRectangleColor false.
     */
    CalculationState(final boolean analyzing, final boolean searching, final boolean finished, final DocumentFace face) {
        this.analyzing = analyzing;
        this.detecting = searching;
        this.isSearching = searching;
        this.isFinished = finished;
        this.face = face;
        this.isObverse = face == DocumentFace.OBVERSE;
        this.isReverse = face == DocumentFace.REVERSE;
        this.searchingObverse = searching && isObverse;
        this.searchingReverse = searching && isReverse;
        // With a null face, as in CALCULATING_FPS, isReverse is false, so obverseSide is true.
        this.obverseSide = !isReverse;
        this.isFlipping = searching;
        this.templateMatched = searching;
        this.allowsManualCapture = searching;
        this.shouldRetry = !searching && face != null;
        this.clearsRectangleColor = !searching && !finished;
    }
}
