/*
 * Maps each visit store kind to the single byte written for it in a beacon.
 */
package com.dynatrace.protocols.mobile.sessionreplay;

/**
 * How the server stores the visit a beacon belongs to.
 */
public enum VisitStoreType {
    /**
     * The only kind defined here, so its byte is the only one this enum produces.
     */
    VISIT_STORE_TWO((byte) 2);

    private final byte serializedId;

    VisitStoreType(byte serializedId) {
        this.serializedId = serializedId;
    }

    public byte getSerializedId() {
        return serializedId;
    }
}
