/*
 * Names the four smile prompts: the serious and smiling requests and their more variants.
 */
package com.talbetro.vdphotoselfiecapture;

public enum SmileRequest {

    SELFIE_SERIOUS_REQUEST,
    SELFIE_SMILING_REQUEST,
    SELFIE_SMILE_MORE,
    SELFIE_SERIOUS_MORE
}
