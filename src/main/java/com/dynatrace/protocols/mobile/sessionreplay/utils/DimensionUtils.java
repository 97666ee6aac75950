/*
 * Converts between byte arrays and numbers or strings using ByteBuffer, whose default order is
 * big-endian.
 */
package com.dynatrace.protocols.mobile.sessionreplay.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the big-endian numbers and UTF-8 strings beacons are made of.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static short getShort(byte[] data, int index) {
        // Reads 2 bytes starting at index. A range that runs past the end of the array throws
        // rather than reading partly.
        return ByteBuffer.wrap(data, index, Short.BYTES).getShort();
    }

    public static int getInt(byte[] data, int index) {
        // For example, the bytes 0, 0, 1, 2 at index 0 give 258.
        return ByteBuffer.wrap(data, index, Integer.BYTES).getInt();
    }

    public static long getLong(byte[] data, int index) {
        // Reads 8 bytes from index under the same bounds rule.
        return ByteBuffer.wrap(data, index, Long.BYTES).getLong();
    }

    public static String getUtf8String(byte[] data, int index, int length) {
        // The length counts bytes, not characters, so a multi-byte character takes more than one.
        return new String(data, index, length, StandardCharsets.UTF_8);
    }

    public static byte[] fromShort(short value) {
        // Returns a new 2-byte array, most significant byte first.
        return ByteBuffer.allocate(Short.BYTES).putShort(value).array();
    }

    public static byte[] fromInt(int value) {
        // For example, 258 gives 0, 0, 1, 2, which getInt reads back as 258.
        return ByteBuffer.allocate(Integer.BYTES).putInt(value).array();
    }

    public static byte[] fromLong(long value) {
        // Returns a new 8-byte array in the same order.
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }
}
