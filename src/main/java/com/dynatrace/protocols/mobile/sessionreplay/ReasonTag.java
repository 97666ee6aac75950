/*
 * Lists why a reason beacon was sent, each reason carrying the one-byte id used for it on the
 * wire.
 */
package com.dynatrace.protocols.mobile.sessionreplay;

import com.dynatrace.protocols.mobile.sessionreplay.exceptions.InvalidTypeException;

public enum ReasonTag {

    REASON_FULL_STORAGE((byte)0),
    REASON_RETENTION_TIME((byte)1);

    private final byte serializedId;

    ReasonTag(byte serializedId) {
        this.serializedId = serializedId;
    }

    public byte getSerializedId() {
        return serializedId;
    }

    /**
     * Compares against literal ids instead of the constants' serializedId, so both must change
     * together; any byte other than 0 or 1 throws.
     */
    public static ReasonTag getTag(byte tagId) throws InvalidTypeException {
        if (tagId == 0) {
            return REASON_FULL_STORAGE;
        } else if (tagId == 1) {
            return REASON_RETENTION_TIME;
        }
        throw new InvalidTypeException("Invalid tag exception, you should use 0 for Reason full storage " +
                "and 1 for Reason retention time. Current " + tagId);
    }
}
