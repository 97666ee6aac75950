/*
 * Holds the capture's enums in one class that can't be instantiated: capture kinds with side and
 * passport flags, the three travel formats, and document types looked up by number, where an
 * unknown number maps to an error type.
 */
package com.talbetro.vddocumentcapture.other;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Enumerations of the document capture API.
 */
public final class VDEnums {

    private VDEnums() {
    }

    /**
     * The side and kind of a captured image.
     */
    public enum VDCaptureType {
        /**
         * No kind sets both side flags, and the passport kind counts as an obverse.
         */
        VD_OBVERSE_WITHOUT_FLASH(true, false, false),
        VD_REVERSE_WITHOUT_FLASH(false, true, false),
        VD_OBVERSE_PASSPORT_WITHOUT_FLASH(true, false, true);

        private final boolean obverse;
        private final boolean reverse;
        private final boolean passport;

        VDCaptureType(final boolean obverse, final boolean reverse, final boolean passport) {
            this.obverse = obverse;
            this.reverse = reverse;
            this.passport = passport;
        }

        public boolean isObverse() {
            return obverse;
        }

        public boolean isReverse() {
            return reverse;
        }

        public boolean isPassport() {
            return passport;
        }
    }

    /**
     * Travel document format (ICAO 9303).
     */
    public enum VDDocumentTypeTravel {
        TD1,
        TD2,
        TD3
    }

    /**
     * Document types of the legacy API, identified by their legacy ordinal. Legacy ordinals
     * without a declared constant are read as {@link #VD_ERROR_DOCUMENT}.
     */
    public static final class VDDocumentType extends BackwardsCompatibleEnum<VDDocumentType> {

        /**
         * Every constructed type registers itself here, so a later type with the same number
         * replaces the earlier one in lookups.
         */
        private static final Map<Integer, VDDocumentType> VALUES = new LinkedHashMap<>();

        public static final VDDocumentType VD_ERROR_DOCUMENT = new VDDocumentType(0, "VD_ERROR_DOCUMENT", null);

        private VDDocumentType(final int ordinal, final String name, final VDDocumentType aliasOf) {
            super(ordinal, name, aliasOf);
            // VALUES is declared before the constants because static fields initialise in source
            // order; a constant declared above it would find the map null.
            VALUES.put(ordinal, this);
        }

        public int getOrdinal() {
            return ordinal;
        }

        public static VDDocumentType fromInt(final int ordinal) {
            final VDDocumentType value = VALUES.get(ordinal);
            // fromInt(0) and any unregistered number, such as 57, both give VD_ERROR_DOCUMENT.
            return value != null ? value : VD_ERROR_DOCUMENT;
        }
    }
}
