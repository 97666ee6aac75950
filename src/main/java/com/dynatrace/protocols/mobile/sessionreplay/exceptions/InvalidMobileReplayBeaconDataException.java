/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.dynatrace.protocols.mobile.sessionreplay.exceptions;

/**
 * Bytes that are no valid replay beacon.
 */
public class InvalidMobileReplayBeaconDataException extends Exception {
    public InvalidMobileReplayBeaconDataException(String message) {
        super(message);
    }
}
