/*
 * Lists the kinds of payload a session replay beacon can carry, each with the one-byte id used for
 * it on the wire.
 */
package com.dynatrace.protocols.mobile.sessionreplay;

import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException;

public enum BeaconDataType {

    JSON((byte)0),
    IMAGE((byte)1),
    REASON((byte)2),
    SELF_MONITORING((byte)-100);

    private final byte serializedId;

    BeaconDataType(byte serializedId) {
        this.serializedId = serializedId;
    }

    public byte getSerializedId() {
        return serializedId;
    }

    /**
     * Maps a wire byte back to its constant using hard-coded literals rather than each constant's
     * serializedId, so changing an id means editing both places; any other byte throws.
     */
    public static BeaconDataType getType(byte typeId) throws InvalidTypeException {
        if (typeId == 0) {
            return JSON;
        } else if (typeId == 1) {
            return IMAGE;
        } else if (typeId == 2) {
            return REASON;
        } else if (typeId == -100) {
            return SELF_MONITORING;
        }
        throw new InvalidTypeException("Invalid type exception, you should use 0 for data and 1 for image. Current " + typeId);
    }
}
