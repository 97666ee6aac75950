package com.talbetro.vdphotoselfiecapture;

/**
 * Declares no members, so implementing it adds no behavior.
 */
public interface SelfieCaptureContract {

    /**
     * The capture screen, to which the face analysers report.
     */
    interface View extends SelfieCaptureContract {
    }
}
