package com.zenratro.metadata.entities

/**
 * The byte added to the key material of an image seal for the second it was taken in.
 */
internal object FixedValue {

    /**
     * The second (0 to 59) as a byte; other values are taken modulo 60.
     */
    fun getFixedValueFrom(second: Int): Byte = Math.floorMod(second, 60).toByte()
}
