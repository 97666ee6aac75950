package com.talbetro.vdphotoselfiecapture;

/**
 * Callback that receives a boolean result
 */
public interface ResultCallback {
    /**
     * @param success The success result
     */
    void onResult(boolean success);
}
