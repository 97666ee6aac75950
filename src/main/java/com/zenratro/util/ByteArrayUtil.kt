/*
 * Builds byte arrays from text or from ints; toByte keeps the low eight bits, so 0x1FF becomes
 * 0xFF, which is -1 as a byte.
 */
package com.zenratro.util

object ByteArrayUtil {

    /**
     * UTF-8 bytes of the text.
     */
    @JvmStatic
    fun toByteArray(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)

    /**
     * Bytes from int values, each truncated to its low byte, e.g. 0xFF, 0xD9.
     */
    @JvmStatic
    fun byteArrayOfInts(vararg ints: Int): ByteArray = ByteArray(ints.size) { ints[it].toByte() }
}
