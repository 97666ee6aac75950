package com.talbetro.vdphotoselfiecapture;

/**
 * Declares no members, so implementing it adds no behavior.
 */
public interface SelfieCaptureContract {
}
