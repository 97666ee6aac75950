/*
 * Lists each beacon tag with its 2-byte identifier and the fixed size of its value, and finds a
 * tag from an identifier.
 */
package com.dynatrace.protocols.mobile.sessionreplay.tags;

/**
 * The tags a beacon is made of: a 2-byte identifier followed by a value of the given size. A size
 * of 0 marks a variable-length value, which starts with its 4-byte length.
 */
public enum Tags {
    PROTOCOL((short) 1, 2),
    TYPE((short) 2, 1),
    VISIT_STORE((short) 3, 1),
    START_TIME((short) 4, 8),
    END_TIME((short) 5, 8),
    /**
     * Sizes of 0 here and below mark values whose length is read from the data, not fixed.
     */
    VISITOR((short) 6, 0),
    VISIT((short) 7, 0),
    SEQUENCE_NUMBER((short) 8, 4),
    TOTAL((short) 9, 4),
    BEACON_ID((short) 10, 0),
    DATA_VERSION((short) 11, 2),
    IMAGE((short) 12, 0),
    IMAGE_ID((short) 13, 0),
    JSON((short) 14, 0),
    REASON((short) 15, 1),
    /**
     * Identifiers run from 1 to 16 without gaps, one per constant.
     */
    FULL_SESSION_SELF_MONITORING((short) 16, 0);

    private final short identifier;
    private final int size;

    Tags(short identifier, int size) {
        this.identifier = identifier;
        this.size = size;
    }

    public short getIdentifier() {
        return identifier;
    }

    public int getSize() {
        return size;
    }

    /**
     * The tag with this identifier, or null for an unknown one.
     */
    public static Tags fromIdentifier(short identifier) {
        // A linear scan over all constants. For example, 9 returns TOTAL with size 4, while 0 or
        // 17 match nothing.
        for (Tags tag : values()) {
            if (tag.identifier == identifier) {
                return tag;
            }
        }
        // Callers must handle null for identifiers that no tag uses.
        return null;
    }
}
