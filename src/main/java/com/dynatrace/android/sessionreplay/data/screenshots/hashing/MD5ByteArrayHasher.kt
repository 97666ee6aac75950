/*
 * Hashes screenshot bytes to a hex string. MD5 yields 16 bytes, and each is formatted as two
 * lowercase digits, giving 32 characters. A new MessageDigest is taken per call, so no digest
 * state is shared between calls.
 */
package com.dynatrace.android.sessionreplay.data.screenshots.hashing

import java.security.MessageDigest

internal interface ByteArrayHasher {
    fun hash(bytes: ByteArray): String
}

/**
 * The md5 of the bytes as 32 lowercase hex digits.
 */
internal class MD5ByteArrayHasher : ByteArrayHasher {
    override fun hash(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
