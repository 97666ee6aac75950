/*
 * Thin wrappers over the Java cryptography API: a one-shot MessageDigest and a one-shot Mac, each
 * obtained by algorithm name on every call.
 */
package com.zenratro.metadata.entities

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes and message authentication codes that seal the captured artifacts.
 */
object IntegrityCalculation {

    /**
     * The digest of the bytes with the given algorithm, e.g. "SHA-256".
     */
    @JvmStatic
    fun hashString(bytes: ByteArray, algorithm: String): ByteArray =
        MessageDigest.getInstance(algorithm).digest(bytes)

    /**
     * The MAC of the data keyed with the given key, with the given algorithm, e.g. "HmacSHA256".
     */
    @JvmStatic
    fun generateMac(key: ByteArray, data: ByteArray, algorithm: String): ByteArray {
        val mac = Mac.getInstance(algorithm)
        // The key is tagged with the MAC algorithm name; an unknown name has already failed at
        // getInstance with NoSuchAlgorithmException.
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(data)
    }
}
